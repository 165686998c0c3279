/*
 * Base class for controllers that group child controllers under string keys. The constructor calls
 * the abstract registerControllers. Subclasses fill the key map there through registerController,
 * registerControllers or registerDummyController, and all three end in put, which merges into the
 * existing list or replaces it. clear and setEnabled pass the call on to every child. While they
 * run, the view's listening is switched off, so that changes made by the children do not trigger
 * viewDataChanged, which goes to the superclass only while the view listens. A view that is not an
 * EvoViewBlinkingListener counts as always listening.
 */
package com.renratra.mvc.controller;

import com.renratra.mvc.view.EvoViewBlinkingListener;
import com.renratra.mvc.view.EvoViewInterface;
import com.renratra.utils.dataui.wrappers.DummyController;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This is a root class for each kind of controller node
 *
 */
public abstract class EvoAbstractControllerNode<OBJECT_CLASS> extends EvoAbstractController<OBJECT_CLASS>
{

    /**
     * A list whose first element is a DummyController is a placeholder that put replaces on the
     * next registration for that key.
     */
    private final Map<String, List<EvoControllerInterface<?>>> childControllers = new HashMap<>();

    protected EvoAbstractControllerNode()
    {
        // This runs inside the constructor, before the subclass's field initializers and
        // constructor body, so overrides must not rely on fields set there.
        registerControllers();
    }

    public DummyController registerDummyController(String key)
    {
        // Example: registerDummyController("a") followed by registerController("a", c) leaves "a"
        // mapped to [c], because put replaces dummy lists.
        DummyController result = new DummyController(null);
        registerController(key, result);
        return result;
    }

    /**
     * A null key or a null controller is ignored without error.
     */
    public void registerController(String key, EvoControllerInterface<?> controller)
    {
        if (key != null && controller != null)
        {
            List<EvoControllerInterface<?>> controllers = new LinkedList<>();
            controllers.add(controller);
            registerControllers(key, controllers);
        }
    }

    public void registerControllers(String key, List<EvoControllerInterface<?>> controllers)
    {
        // A null or empty list is ignored, so registration never stores an empty list.
        if (key != null && controllers != null && !controllers.isEmpty())
        {
            put(key, controllers);
        }
    }


    /**
     * Appends to the list already registered for the key; a missing, empty or dummy list is replaced.
     */
    private void put(String key, List<EvoControllerInterface<?>> toAdd)
    {
        List<EvoControllerInterface<?>> controllers;
        List<EvoControllerInterface<?>> added;
        if (null != (controllers = childControllers.get(key)) &&
                !controllers.isEmpty() &&
                !(controllers.get(0) instanceof DummyController))
        {
            added = new LinkedList<>();
            for (EvoControllerInterface<?> controller : toAdd)
            {
                // Duplicates are checked with equals, so registering the same controller twice
                // under one key keeps a single copy.
                if (!controllers.contains(controller))
                {
                    controllers.add(controller);
                    added.add(controller);
                }
            }
        }
        else
        {
            // In this branch the caller's list itself is stored, not a copy, so later changes the
            // caller makes to it show up here.
            controllers = toAdd;
            childControllers.put(key, controllers);
            added = toAdd;
        }
    }

    public List<EvoControllerInterface<?>> getControllers(String key)
    {
        // Returns a copy, so callers can change it without touching the stored list; for an
        // unknown key the LinkedList constructor receives null and throws NullPointerException.
        return new LinkedList<>(childControllers.get(key));
    }

    public void removeControllers(String key)
    {
        childControllers.remove(key);
    }

    public void removeController(String key, EvoControllerInterface<?> controller)
    {
        if (key != null && controller != null)
        {
            List<EvoControllerInterface<?>> controllers = childControllers.get(key);
            if (controllers != null)
            {
                // This removes the first equal entry and may leave an empty list, which put later
                // treats as missing and replaces.
                controllers.remove(controller);
            }
        }
    }

    public void setViewListening(boolean viewListening)
    {
        EvoViewInterface<?, ?> view = getView();
        // Views that do not implement the listening interface are left unchanged.
        if (view instanceof EvoViewBlinkingListener)
        {
            ((EvoViewBlinkingListener) view).setListening(viewListening);
        }
    }

    public boolean isViewListening()
    {
        // Defaults to true, so nodes with a plain view always pass viewDataChanged on.
        boolean result = true;
        EvoViewInterface<?, ?> view = getView();
        if (view instanceof EvoViewBlinkingListener)
        {
            result = ((EvoViewBlinkingListener) view).isListening();
        }
        return result;
    }

    @Override
    public void clear()
    {
        // Listening is switched off so that children cleared below do not report view changes back
        // through viewDataChanged.
        setViewListening(false);
        clearViewContentsChanged();
        for (String key : childControllers.keySet())
        {
            // getControllers returns a copy, so a child may change its key's list during the loop
            // without disturbing the iteration.
            List<EvoControllerInterface<?>> controllers = getControllers(key);
            if (controllers != null)
            {
                for (EvoControllerInterface<?> controller : controllers)
                {
                    controller.clear();
                }
            }
        }
        // Listening is set to true, not back to its state before the call, so it is on after any
        // clear or setEnabled.
        setViewListening(true);
    }

    @Override
    public void setEnabled(boolean enable)
    {
        setViewListening(false);
        for (String key : childControllers.keySet())
        {
            List<EvoControllerInterface<?>> controllers = getControllers(key);
            if (controllers != null)
            {
                for (EvoControllerInterface<?> controller : controllers)
                {
                    controller.setEnabled(enable);
                }
            }
        }
        setViewListening(true);
    }

    @Override
    public void viewDataChanged()
    {
        // Notifications that arrive while fill, save, clear or setEnabled have listening off are
        // dropped here.
        if (isViewListening())
        {
            super.viewDataChanged();
        }
    }

    protected Collection<String> getKeys()
    {
        // Returns a copy, so callers can loop over the keys while registrations change the map.
        return new LinkedList<>(childControllers.keySet());
    }

    protected abstract void registerControllers();

}
