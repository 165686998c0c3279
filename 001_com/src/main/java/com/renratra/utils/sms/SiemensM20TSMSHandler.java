package com.renratra.utils.sms;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

/**
 * Each public call opens its own socket and closes it at the end. ps and is are valid only in
 * between.
 */
public class SiemensM20TSMSHandler implements SMSHandler
{
	private static final int TIMEOUT 				= 200; //tajm in millis
	private static final int MAX_TRIES 				= 10; //max number of resend's for sendPacket

	private static final boolean DEBUG 				= true;

	private static final String STR_OK 				= "OK";
	private static final String STR_BAD_ERROR 		= "ERROR";
	private static final String STR_NORMAL_ERROR 	= "+CMS ERROR:";

	private Socket soc = null;
	private PrintStream ps;
	private InputStream is;
	private String errorMessage;
	private String ip;
	private String port;
    private String pin;

	public SiemensM20TSMSHandler( String ip, String port, String pin )
	{
		// The pin is masked so it never reaches the log.
		System.out.println( "SiemensM20TSMSHandler( " + ip + ", " + port + ", ****" + " )" );
		this.ip = ip;
		this.port = port;
        this.pin = pin;
	}

	/**
	 * ATE0, AT+CPIN and AT+CMGF=1 are each tried up to 2 times. A failed PIN step does not stop
	 * the text-mode step, and only the last result is returned.
	 */
	@Override
	public int initialize ()
	{
		System.out.println( "!INITIALIZE!" );

		int error = 0;

		try
		{
			openConnection();

			int retries = 1;

			//dezavtivacija echo-a (nepotrebni karakteri)
			error = 4;
			for( int n=0; (n<=retries) && (error!=0); n++ )
			{
				error = sendPacket( "ATE0", true );
			}

			//unlock pin
			error = 4;
			for( int n=0; (n<=retries) && (error!=0); n++ )
			{
				error = sendPacket( "AT+CPIN="+pin, true );
			}

			//Set mobile phone in SMS text mode
			error = 4;
			for( int n=0; (n<=retries) && (error!=0); n++ )
			{
				error = sendPacket( "AT+CMGF=1", true );
			}
		}
		catch( IOException ioex )
		{
			System.out.println( "CONNECTION_DOWN" );
            ioex.printStackTrace();
			error = 2;
		}

		closeConnection();

		return error;
	}

	public int execute ( String str  )
	{
		System.out.println( "!EXECUTE!" );

		int error = 0;

		try
		{
			openConnection();

			error = sendPacket( str, true );
		}
		catch( IOException ioex )
		{
			System.out.println( "CONNECTION_DOWN" );
			error = 2;
		}

		closeConnection();

		return error;
	}

	/**
	* Sends a short message to a number.
	*/
	@Override
	public int send( Integer number, String message )
	{
		System.out.println( "!SEND!" );

		int error = 0;

		try
		{
			int retries = 1;

			openConnection();

			error = 4;
			// At most two attempts are made. A repeat happens only if the result is neither 0 nor
			// 1000 and recover() got OK for AT.
			int n = 0;
			do
			{
				sendPacket( "AT+CMGS=\""+number+"\"", false );
				_sleep( TIMEOUT );
				sendPacket( message, false );
				_sleep( TIMEOUT );
				// Ctrl-Z (char 26) ends the message text. Only the reply to it decides the result.
				error = sendPacket( ""+((char)26), true );
				_sleep( TIMEOUT );
			}
			while( (++n<=retries) && (error!=0) && (error!=1000) && recover() );
		}
		catch( IOException ioex )
		{
			System.out.println( "CONNECTION_DOWN" );
			error = 2;
		}

		closeConnection();

		return error;
	}

	/**
	 * Pokusaj pronalazenja nase komunikacione linije.
	 */
	private boolean recover() throws IOException
	{
		System.out.println( "RECOVER" );

		// With MAX_TRIES+1 = 11, AT is sent up to 11 times on ERROR before 1000 comes back.
		int ret = sendPacket( "AT", true, MAX_TRIES+1 );

		if( ret == 0 )
		{
			System.out.println( "RECOVER OK" );
			return true;
		}
		else
		{
			System.out.println( "RECOVER NOK" );
			return false;
		}
	}

	private void _sleep( int millis ){
		try{
			Thread.sleep( millis );
		}
		catch( InterruptedException iex ){
		}
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	public void openConnection() throws IOException
	{
		soc = new Socket( ip, Integer.parseInt( port ) );

		OutputStream os = soc.getOutputStream();
		ps = new PrintStream( os );

		is = soc.getInputStream();
	}

	public int sendPacket( String packet, boolean read ) throws IOException
	{
		// An nTries of -1 means an ERROR reply returns 4 without a resend.
		return sendPacket( packet, read, -1 );
	}

	/**
	 * Slanje paketa.
	 * Posle svakog slanja vrlo je poznato da modemu treba vreme da obradi poslatu komandu koju tada ignorise pa
	 * je potrebno ponoviti je vise puta.
	 */
	protected int sendPacket( String packet, boolean read, int nTries ) throws IOException
	{
		// pin se ne ispisuje
		String logged = ( packet != null && packet.startsWith( "AT+CPIN=" ) ) ? "AT+CPIN=****" : packet;
		// Codes are 0 for OK, 1000 when tries are exhausted, 4 for ERROR or an unparsable code,
		// and minus the number for +CMS ERROR.
		System.out.println( "SEND_PACKET: " + logged + (nTries>0?"  n: "+nTries : "") );

		// iscrpljen broj pokusaja
		if( nTries == 0 ) return 1000;

		// Commands end with CR LF here.
		ps.print( packet + "\r\n" );

		// With read false nothing is read, so the reply stays in the stream for the next
		// readPacketResponse.
		if( read == true )
		{
			String str = readPacketResponse();

			//ok
			if( str.equals( STR_OK ) )
			{
				this.errorMessage = str;
				return 0;
			}
			//error
			else if( str.indexOf( STR_NORMAL_ERROR ) != -1 )
			{
				this.errorMessage = str;
				String numStr = str.substring( str.indexOf( STR_NORMAL_ERROR )+STR_NORMAL_ERROR.length(), str.length() ).trim();

				try
				{
					int err = -1 * Integer.parseInt( numStr );
					// Example: "+CMS ERROR: 500" returns -500.
					return err;
				}
				catch( NumberFormatException nfex )
				{
					return 4;
				}
			}
			 //special error
			else if( str.equals( STR_BAD_ERROR ) )
			{
				this.errorMessage = str;

				//ako je negativan nema ponavljanja
				if( nTries < 0 ) return 4;

				//broj pokusaja
				if( nTries > 0 )
				{
					return sendPacket( packet, read, nTries-1 );
				}
			}
		}

		return 0;
	}


	/**
	* Cita odgovor koji je modem poslao posle svakog
	* poslatog stringa
	*/
	protected String readPacketResponse() throws IOException
	{
		// The reply may come in several chunks, so the text read so far is kept across them.
		String str = "";
		while( true )
		{
			//READ
            int count = 0;
            // Up to 1000 polls of 50 ms, about 50 s, pass before ERROR is returned.
            final int internalTimeout = 1000;
			while( is.available() == 0 )
			{
				//timeout za odgovor
				_sleep( 50 );
				if( count == internalTimeout )
				{
					return STR_BAD_ERROR;
				}

				count++;
			}
			byte[] b = new byte[ is.available() ];
			is.read( b );

			//print
			StringBuffer s = new StringBuffer( str + new String(b) );
			System.out.println( "READ_PACKET_RESPONSE: "+(s.toString().trim()) );

			//str dodaj
			str += new String( b );

			//trim all
			str = str.trim();

			//full odgovor
			if( str.indexOf( STR_OK ) != -1 )
			{
				//full return
				System.out.println( "READ_PACKET_RESPONSE RETURN: OK" );
				return STR_OK;
			}
			//mali odgovor
			else if( str.indexOf( STR_NORMAL_ERROR ) != -1 && str.indexOf( STR_NORMAL_ERROR ) != str.length()-STR_NORMAL_ERROR.length() )
			{
				String ret = str.substring( str.indexOf( STR_NORMAL_ERROR ), str.length() );
				//full return
				System.out.println( "READ_PACKET_RESPONSE RETURN: "+ret );
				return ret;
			}
			else if( str.indexOf( STR_BAD_ERROR ) == str.length()-STR_BAD_ERROR.length() )
			{
				//full return
				System.out.println( "READ_PACKET_RESPONSE RETURN: "+str );
				return STR_BAD_ERROR;
			}
		}
	}

	public void closeConnection()
	{
		try
		{
			// Close errors are ignored because the call result is already decided.
			if( soc != null && soc.isConnected() ) soc.close();
		}
		catch( IOException ioex )
		{
		}
	}
}
