/*
 * Wraps another controllable so that it can be filled from a key instead of from a loaded entity.
 * fill turns the value into a Persistent through an entity provider and passes it on. save takes
 * the wrapped component's result, attaches the provider to it and returns it. When no provider is
 * given, it is fetched lazily from the "DEFAULT_OBJECT_PROVIDER" singleton on the first fill or
 * save. clear and setEnabled go straight to the wrapped component.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.entity.ProviderInterface;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.ui.DialogException;

public class JDOControllable implements ControllableComponent<Object> {

    protected ProviderInterface<Persistent<?>, Exception> ENTITY_PROVIDER;
    protected Class<? extends Persistent<?>> dataClass;
    protected String[] idFields;
    protected ControllableComponent<Object> controlled;

    public JDOControllable(ProviderInterface<Persistent<?>, Exception> provider, Class<? extends Persistent<?>> dataClass, ControllableComponent<Object> controlled) {
        this(provider, dataClass, null, controlled);
    }

    public JDOControllable(ProviderInterface<Persistent<?>, Exception> provider, Class<? extends Persistent<?>> dataClass, String[] idFields, ControllableComponent<Object> controlled) {
        this.ENTITY_PROVIDER = provider;
        this.dataClass = dataClass;
        this.idFields = idFields;
        this.controlled = controlled;
    }

    @Override
    public void clear() {
        controlled.clear();
    }

    @Override
    public void fill(Object value) {
        if (ENTITY_PROVIDER == null) {
            // The lookup repeats on every call for as long as the singleton returns null.
            ENTITY_PROVIDER = (ProviderInterface<Persistent<?>, Exception>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
        }

        try {
            Persistent<?> object;
            // Entities and null go through without loading anything.
            if (value instanceof Persistent || value == null) {
                object = (Persistent<?>) value;
            } else if (idFields != null) {
                // The value is treated as key values for the named fields; a single value is
                // wrapped, so 5 with idFields {"id"} loads with [5] and ["id"].
                object = ENTITY_PROVIDER.load(dataClass, (value instanceof Object[] ? (Object[]) value : new Object[]{value}), idFields);
            } else {
                object = ENTITY_PROVIDER.load(dataClass, value);
            }
            controlled.fill(object);
        } catch (Exception ex) {
            // A failed load shows an error dialog and clears the wrapped component, so data from
            // the previous record does not stay on screen.
            DialogException.showExceptionMessage(ex, "Erro a carregar", true);
            controlled.clear();
        }
    }

    @Override
    public Object save() {
        if (ENTITY_PROVIDER == null) {
            ENTITY_PROVIDER = (ProviderInterface<Persistent<?>, Exception>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
        }

        // The wrapped component must return a Persistent or null here; any other type fails the
        // cast.
        Persistent<?> object = (Persistent<?>) controlled.save();
        if (object != null) {
            object.setProvider(ENTITY_PROVIDER);
        }
        return object;
    }

    @Override
    public void setEnabled(boolean enable) {
        controlled.setEnabled(enable);
    }
}
