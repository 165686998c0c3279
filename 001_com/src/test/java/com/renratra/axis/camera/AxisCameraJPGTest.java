/*
 * Serves snapshots from the AxisCamera stub on port 8096, runs the AxisCameraJPG panel on its own
 * thread against it, and checks the image and panel size after three frames.
 */
package com.renratra.axis.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.renratra.stubs.camera.AxisCamera;

import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.Test;

public class AxisCameraJPGTest {

	@Test
	public void showsTheCentreOfEachNewSnapshot() throws Exception {
		AxisCamera camera = new AxisCamera().start(8096);
		JFrame frame = new JFrame();
		AxisCameraJPG panel = new AxisCameraJPG(frame, 160, 220, "http://localhost:8096/jpg/image.jpg");
		frame.add(panel);
		new Thread(panel).start();
		try {
			while (camera.getFrames() < 3) {
				Thread.sleep(20);
			}
			BufferedImage first = panel.getImage();
			assertEquals(160, first.getWidth());
			assertEquals(220, first.getHeight());
			assertEquals(new java.awt.Dimension(160, 220), panel.getPreferredSize());
			assertEquals(new java.awt.Dimension(160, 220), panel.getSize());
			int frames = camera.getFrames();
			while (camera.getFrames() < frames + 3) {
				Thread.sleep(20);
			}
			// BufferedImage does not override equals, so this checks that a new image object
			// replaced the first.
			assertNotEquals(first, panel.getImage());
		} finally {
			// Stops capture, the stub and the frame even when an assertion fails, freeing the port
			// and the thread.
			panel.endCapture();
			camera.stop();
			frame.dispose();
		}
	}
}
