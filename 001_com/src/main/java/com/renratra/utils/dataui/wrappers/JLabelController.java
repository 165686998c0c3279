/*
 * Shows a value in a JLabel, either as text or as an image, and reads it back. fill decodes byte
 * arrays with ImageIO and accepts Image or ImageIcon values; images are scaled to the label's
 * height through setImage. Any other non-null value is shown through toString. save returns the
 * label text, or the icon when the text is empty.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class JLabelController implements ControllableComponent<Object> {

    protected final JLabel label;

    public JLabelController(JLabel jLabel) {
        if (jLabel == null) {
            throw new RuntimeException("JLabel can't be null.");
        }
        this.label = jLabel;
    }

    @Override
    public void fill(Object value) {
        if (value == null) {
            clear();
        } else if (value instanceof byte[]) {
            byte[] imageBytes = (byte[]) value;
            // An empty array leaves the label unchanged. Errors while decoding or scaling are
            // logged, and the previous contents stay.
            if (imageBytes.length > 0) {
                try {
                    BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageBytes));
                    setImage(image);
                } catch (Exception ex) {
                    ErrorLogger.logException(ex);
                }
            }
        } else if (value instanceof Image) {
            // Setting an image does not clear earlier text, and setting text does not clear an
            // earlier icon; only a null value clears both.
            setImage((Image) value);
        } else if (value instanceof ImageIcon) {
            setImage(((ImageIcon) value).getImage());
        } else {
            label.setText(value.toString());
        }
    }

    private void setImage(Image image) {
        int height = label.getSize().height;
        // The size is zero before the label is laid out, so the preferred height is used; if that
        // is also zero, the image is shown unscaled.
        if (height == 0) {
            ErrorLogger.logException(new Exception("Size not working ! using preferred height: " + height));
            height = label.getPreferredSize().height;
        }
        // A width of -1 keeps the aspect ratio, e.g. a 200x100 image in a label 50 high becomes
        // 100x50.
        ImageIcon icon = height > 0 ? new ImageIcon(image.getScaledInstance(-1, height, Image.SCALE_SMOOTH)) : new ImageIcon(image);
        label.setIcon(icon);
    }

    @Override
    public Object save() {
        String text = label.getText();
        Object returnValue = text;
        // An empty text is taken to mean the label shows an image, so the icon is returned, or
        // null if there is none.
        if (text.length() == 0) {
            returnValue = label.getIcon();
        } else {
            returnValue = text;
        }
        return returnValue;
    }

    @Override
    public void clear() {
        label.setText("");
        label.setIcon(null);
    }

    @Override
    public void setEnabled(boolean enable) {
        label.setEnabled(enable);
    }
}
