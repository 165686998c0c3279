/*
 * Keeps a named, ordered list of Swing actions, dropping nulls on add, with UIActionSeparator
 * entries marking breaks; getCount, getAt and isSeparatorAt let a caller walk it by index.
 */
package com.renratra.utils.actions;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;

/**
 * Grupo de UIActions relacioados para serem inseridos em grupo numa toolbar, menu, popup menu, toolbox.
 *
 */
public class UIActionGroup
{
    private final String name;
    /**
     * A Vector keeps insertion order.
     */
    private final List<Action> actions = new Vector<Action>();
    
    public UIActionGroup(String name, Action... components)
    {
        this.name = name;
        for(Action component : components)
            add(component);
    }
    
    public UIActionGroup(String name, Collection<? extends Action> components)
    {
        this.name = name;
        for(Action component : components)
            add(component);
    }
    
    public boolean isSeparatorAt(int index)
    {
        boolean result = false;
        // Index 0 always reports false, even when the first entry is a separator; out-of-range
        // indexes also give false instead of throwing.
        if(index > 0 && index < this.actions.size())
            result = actions.get(index) instanceof UIActionSeparator;
        
        return result;
    }
    
    public Action getAt(int index)
    {
        Action result = null;
        // Out-of-range indexes give null here, whereas remove throws.
        if(index > -1 && index < this.actions.size())
            result = actions.get(index);
        return result;
    }
    
    public void add(Action component)
    {
        if (component != null)
            this.actions.add(component);
    }
    
    public Action remove(int index)
    {
        return this.actions.remove(index);
    }
    
    public Action removeLast()
    {
        // On an empty group the index is -1, so Vector.remove throws
        // ArrayIndexOutOfBoundsException.
        return this.actions.remove(this.actions.size()-1);
    }
    
    public void addSeparator()
    {
        add(new UIActionSeparator());
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public int getCount()
    {
        return this.actions.size();
    }
}
