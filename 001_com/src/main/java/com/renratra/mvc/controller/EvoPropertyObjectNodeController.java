/*
 * Node controller whose data object is a PropertyObject, with each registered key naming a
 * property read by get and written by set. fill passes each property to every child under its key,
 * and save writes back the value of the first child only, into the object last filled. Both switch
 * view listening off while they run. Exceptions from single children are logged and do not stop
 * the loop.
 */
package com.renratra.mvc.controller;

import com.renratra.utils.data.PropertyObject;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import java.util.List;

public abstract class EvoPropertyObjectNodeController<OBJECT_CLASS extends PropertyObject> extends EvoAbstractControllerNode<OBJECT_CLASS>
{

    /**
     * The object from the last fill, or the one save created; save calls set on it, so an object
     * passed to fill is changed in place.
     */
    private OBJECT_CLASS data = null;

    @Override
    public void fill(OBJECT_CLASS data)
    {
        setViewListening(false);
        clearViewContentsChanged();
        // A null argument is replaced by a new object from the model, so save always has an object
        // to write into.
        this.data = data == null ? getModel().createObject() : data;
        for (String key : getKeys())
        {
            List<EvoControllerInterface<?>> controllers = getControllers(key);
            for (ControllableComponent controller : controllers)
            {
                try
                {
                    // Each child under the key receives the same property value.
                    controller.fill(this.data.get(key));
                }
                catch (Exception e)
                {
                    ErrorLogger.logException(e);
                }
            }
        }
        setViewListening(true);
    }

    @Override
    public OBJECT_CLASS save()
    {
        setViewListening(false);
        clearViewContentsChanged();
        data = data == null ? getModel().createObject() : data;
        for (String key : getKeys())
        {
            List<EvoControllerInterface<?>> controllers = getControllers(key);
            // A key whose list is missing or empty is skipped; for other keys only the first child
            // is read.
            EvoControllerInterface<?> controller = controllers == null ? null : controllers.isEmpty() ? null : controllers.get(0);
            if (controller != null)
            {
                try
                {
                    data.set(key, controller.save());
                }
                catch (Exception e)
                {
                    ErrorLogger.logException(e);
                }
            }
        }
        setViewListening(true);
        return data;
    }

    /**
     * The body is empty, so initialisation adds nothing beyond what registerControllers did in the
     * constructor.
     */
    @Override
    public void init() {

    }
}
