/*
 * Generic model for Persistent objects of one class, fixed in the constructor. New objects are
 * created by reflection from that class. Lists come from the provider registered as
 * "DEFAULT_OBJECT_PROVIDER", using the same class, a filter and an order. Save, remove and refresh
 * are left to the objects themselves, and validity is just a non-null check.
 */
package com.renratra.mvc.model;

import com.renratra.entity.ProviderInterface;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;

import java.util.Collection;

public class EvoPersistentObjectModel<OBJECT_CLASS extends Persistent<?>> extends EvoAbstractModel<OBJECT_CLASS>
{

    /**
     * The class used both to create new objects and to tell the provider which type to load.
     */
    private final Class<OBJECT_CLASS> objectClass;

    public EvoPersistentObjectModel(Class<OBJECT_CLASS> objectClass)
    {
        this.objectClass = objectClass;
    }

    @Override
    public void doInit()
    {

    }

    @Override
    public OBJECT_CLASS createObject()
    {
        OBJECT_CLASS result = null;
        try
        {
            // Class.newInstance needs an accessible no-argument constructor; any failure is logged
            // and the method returns null.
            result = objectClass.newInstance();
        } catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
        return result;
    }

    @Override
    public boolean isValid(OBJECT_CLASS object)
    {
        if (object != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public Collection<OBJECT_CLASS> load(Expression filter, String... order) throws Exception
    {
        // The provider must implement ProviderInterface, otherwise the cast throws; the last
        // listLoad argument is passed as null.
        return ((ProviderInterface) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER")).listLoad(objectClass, filter, order, null);
    }

    @Override
    public void remove(OBJECT_CLASS object) throws Exception
    {
        object.delete();
    }

    @Override
    public void save(OBJECT_CLASS object) throws Exception
    {
        object.save();
    }

    @Override
    public void revert(OBJECT_CLASS object) throws Exception
    {
        if (object != null)
        {
            // A null object is skipped, so reverting nothing does nothing.
            object.refresh();
        }
    }
}
