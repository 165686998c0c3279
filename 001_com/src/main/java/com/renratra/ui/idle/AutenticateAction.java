/*
 * On each action, keeps showing a modal password dialog until the checker accepts the password for
 * the username stored in Singleton under "USERNAME", warning after each rejected attempt. The loop
 * ends only on acceptance or when an exception is thrown and logged.
 */
package com.renratra.ui.idle;

import com.renratra.swing.dialog.PasswordDialog;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class AutenticateAction
        implements ActionListener
{
    private final PasswordChecker passwordChecker;

    public AutenticateAction( final PasswordChecker checker ) {
        this.passwordChecker = checker;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        try{
            final PasswordDialog dialog = new PasswordDialog( "Introduza a password para desbloquear" );
            // A modal dialog makes setVisible block until it closes, so outcome() is read only
            // after the user has answered.
            dialog.setModalityType( JDialog.DEFAULT_MODALITY_TYPE );

            // A stored value that is not a String throws ClassCastException here, which the catch
            // below logs.
            final String username = (String) Singleton.getInstance( "USERNAME" );
            for( boolean wrongPass = true; wrongPass; ){

                dialog.setVisible( true );

                final String pass = dialog.outcome();

                // With a null checker this is false, so the first closing of the dialog ends the
                // loop whatever was typed.
                wrongPass = passwordChecker != null && passwordChecker.checkPassword( username, pass ) == false;

                if( wrongPass ){
                    JOptionPane.showMessageDialog( null , "Palavra chave incorrecta", "", JOptionPane.WARNING_MESSAGE );
                }
            }
        }catch( final Exception ex ){
            ErrorLogger.logException( ex );
        }
    }

}
