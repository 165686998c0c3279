/*
 * Consulted by EvoInnerFrame.close: canClose decides whether to hide, and closed follows the hide.
 */
package com.renratra.swing.frame.masterframe;

/**
 * Told when an inner frame is closed, and asked beforehand whether it may close.
 */
public interface EvoInnerFrameClosedListener {

	boolean canClose(EvoInnerFrame innerFrame);

	void closed(EvoInnerFrame innerFrame);
}
