/*
 * Binds a JCheckBox to a value: fill sets the tick from a String or Boolean, save returns a
 * Boolean when useBooleans is set and "y" or "n" otherwise, and each item state change on the box
 * fires a data-changed notification.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.TimedControllableInterface;
import com.renratra.utils.error.ErrorLogger;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;

import javax.swing.JCheckBox;

public class JCheckBoxController extends EvoAbstractFieldController<Object> implements TimedControllableInterface
{
	private final JCheckBox jcb;
	private final boolean useBooleans;
	private Exception fillEx = null;
	private long fillTime = 0;

	public JCheckBoxController(JCheckBox jCheckBox)
	{
		this(jCheckBox, false);
	}

	public JCheckBoxController(JCheckBox jCheckBox, boolean useBooleans)
	{
		super();

		this.jcb = jCheckBox;
		this.useBooleans = useBooleans;
		setupListeners();

	}

	private void setupListeners()
	{
		this.jcb.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Programmatic setSelected calls in fill or clear also reach this listener when
				// the tick actually changes.
				fireDataChanged();
			}
		});

	}

	@Override
	public void fill(Object value)
	{
		// Repeated fills within 200 ms log both calls' stack traces, here at INFO level.
		long t = System.currentTimeMillis();
		Exception ex = new Exception("repeated fill " + t);
		if (t - this.fillTime < 200)
		{
			ErrorLogger.logException(this.fillEx, Level.INFO);
			ErrorLogger.logException(ex, Level.INFO);
		}
		this.fillTime = t;
		this.fillEx = ex;
		
		// The box ends unticked unless the value says otherwise: null and any type other than
		// String or Boolean give false.
		boolean state = false;

		if (value != null)
		{
			if (value instanceof String)
			{
				// Strings compare case-insensitively, so "Y", "s" and "1" tick the box while "yes"
				// or "true" leave it clear.
				value = value.toString().toLowerCase();
				if (value.equals("y") || value.equals("s") || value.equals("1"))
					state = true;
			}
			else if (value instanceof Boolean)
				state = (Boolean) value;
		}

		this.jcb.setSelected(state);
	}

	@Override
	public Object save()
	{
		Object o = null;
		// A ticked box saves Boolean.TRUE with useBooleans, and the string "y" without it.
		if (this.useBooleans)
			o = jcb.isSelected();
		else
			o = jcb.isSelected() ? "y" : "n";

		return o;
	}

	@Override
	public void clear()
	{
		this.jcb.setSelected(false);
	}

	@Override
	public void setEnabled(boolean enable)
	{
		jcb.setEnabled(enable);
	}

}
