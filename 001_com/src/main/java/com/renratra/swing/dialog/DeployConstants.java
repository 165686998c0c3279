package com.renratra.swing.dialog;

/**
 * Marks the dialogs of the deployment tooling.
 */
public interface DeployConstants {
}
