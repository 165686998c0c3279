/*
 * Node controller whose data object is a string-keyed map, with each registered key naming a map
 * entry. fill passes that entry to every child under the key, and save reads the value back from
 * the first child only and writes it into the same map. Both switch view listening off while they
 * run. A failing child is logged and skipped, so the remaining keys are still processed.
 */
package com.renratra.mvc.controller;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import java.util.List;
import java.util.Map;

public abstract class EvoMapNodeController extends EvoAbstractControllerNode<Map<String, Object>>
{

    /**
     * Holds the map from the last fill, or the one save created; save writes into it, so a map
     * passed to fill is changed in place.
     */
    private Map<String, Object> data = null;

    @Override
    public void fill(Map<String, Object> data)
    {
        setViewListening(false);
        clearViewContentsChanged();
        // A null argument is replaced by getModel().createObject(), so the children always receive
        // values from a map.
        this.data = data == null ? getModel().createObject() : data;
        for (String key : getKeys())
        {
            List<EvoControllerInterface<?>> controllers = getControllers(key);
            for (ControllableComponent controller : controllers)
            {
                try
                {
                    // A key with no entry in the map passes null to the child.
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
    public Map<String, Object> save()
    {
        setViewListening(false);
        clearViewContentsChanged();
        data = data == null ? getModel().createObject() : data;
        for (String key : getKeys())
        {
            List<EvoControllerInterface<?>> controllers = getControllers(key);
            // Only the first child under a key supplies the saved value; the others are filled but
            // never read back.
            EvoControllerInterface<?> controller = controllers == null ? null : controllers.isEmpty() ? null : controllers.get(0);
            if (controller != null)
            {
                try
                {
                    data.put(key, controller.save());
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

}
