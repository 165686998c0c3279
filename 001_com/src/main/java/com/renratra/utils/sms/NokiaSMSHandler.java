/*
 * Sends one text message by AT commands to a modem reached over TCP. Each send call opens a new
 * socket and writes AT, then AT+CMGF=1 for text mode, then AT+CMGS with the number, then the
 * message and Ctrl-Z. It pauses 250 ms after each line. Replies are not checked: the bytes
 * available after the last step become the error message. The call returns 0, or 2 on an
 * IOException.
 */
package com.renratra.utils.sms;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

/**
 *  ova klasa salje porukama slanjem serverskoj klasi koja obradjuje poruke
 */
public class NokiaSMSHandler implements SMSHandler
{
    private String errorMessage;

	private String ip;
	private String port;
	
	public NokiaSMSHandler( String ip, String port, String pin ){
		this.ip = ip;
		this.port = port;
	}

	@Override
	public int initialize ()
	{
		return 0;
	}
	
	/**
	 * @see SMSHandler.send( Integer nr, String message )
	 */
	@Override
	public int send( Integer number, String message ){

        int error = 0;
        Socket soc = null;
        byte[] b = null;
		
		try
		{
			soc = new Socket( ip, Integer.parseInt( port ) );
			
			OutputStream os = soc.getOutputStream();
			PrintStream ps = new PrintStream( os );
			InputStream is = soc.getInputStream();

			ps.println( "AT" );
			_sleep( 250 );
			// Each earlier reply is read only to empty the input, and b is overwritten by the next
			// read.
			b = new byte[ is.available() ];
			is.read( b );

			//set mobile phone in SMS text mode
			ps.println( "AT+CMGF=1" );
			_sleep( 250 );
			b = new byte[ is.available() ];
			is.read( b );

            //sends teh message
			ps.println( "AT+CMGS=\""+number+"\"" );
			_sleep( 250 );

			ps.println( message );
			_sleep( 250 );

			// Character 26 is Ctrl-Z, which ends the message body in SMS text mode.
			ps.println( ""+((char)26) );
			_sleep( 250 );
			
			b = new byte[ is.available() ];
			is.read( b );
		}
		catch( IOException ioex )
		{
			error = 2;
		}
		
		//close connection
		if( soc != null && soc.isConnected() ){
			try{
				soc.close();
			}catch( IOException ioex ){
				
			}
		}

        // The message is replaced only when the last read got bytes, so otherwise the previous
        // value stays.
        if( b != null && b.length > 0 )
        {
            this.errorMessage = new String( b );
        }
		
		return error;
	}
	
	private void _sleep( int millis ){
		try{
			Thread.sleep( millis );
		}
		catch( InterruptedException iex ){
		}			
	}

    @Override
    public String getErrorMessage(){
        return errorMessage;
    }
}
