/*
 * Model for EvoJoinObject records joined through a list of foreign keys. The fks list, set through
 * the constructor or setFks, is passed to every new object and to the provider's listLoad, so it
 * must be set before createObject or load is used. Loading uses the object registered under
 * "DEFAULT_OBJECT_PROVIDER", cast to EvoDataProvider. Save, remove and revert call the object's
 * own methods.
 */
package com.renratra.mvc.model;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.utils.Singleton;
import com.renratra.utils.sql.Expression;

import java.util.List;

public class EvoJoinObjectModel extends EvoAbstractModel<EvoJoinObject>
{

    private List<ForeignKey> fks;

    public EvoJoinObjectModel()
    {

    }

    public EvoJoinObjectModel(List<ForeignKey> fks)
    {
        this.fks = fks;
    }

    @Override
    public EvoJoinObject createObject()
    {
        return new EvoJoinObject(fks);
    }

    public void setFks(List<ForeignKey> fks)
    {
        this.fks = fks;
    }

    @Override
    public void doInit()
    {

    }

    @Override
    public List<EvoJoinObject> load(Expression filter, String... order) throws Exception
    {
        // If the registered provider is not an EvoDataProvider, this cast throws
        // ClassCastException.
        return ((EvoDataProvider) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER")).listLoad(fks, filter, order);
    }

    @Override
    public boolean isValid(EvoJoinObject object)
    {
        // Any non-null object counts as valid; no field is checked.
        if (object != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public void remove(EvoJoinObject object) throws Exception
    {
        // A null object throws NullPointerException here, while revert below ignores null.
        object.delete();
    }

    @Override
    public void save(EvoJoinObject object) throws Exception
    {
        object.save();
    }

    @Override
    public void revert(EvoJoinObject object) throws Exception
    {
        if (object != null)
        {
            object.refresh();
        }
    }
}
