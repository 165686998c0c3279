/*
 * Fixes the stash's component type to AWT Component and adds a one-argument add that uses the
 * component's own name as its key.
 */
package com.renratra.ui.component;

import java.awt.Component;

public abstract class EvoAWTComponentStash
        extends EvoComponentStash< Component >
{

    public EvoAWTComponentStash() {
        super( Component.class );
    }

    public void addComponent(final Component component) {
        final String name = component.getName();
        // A null or blank name is rejected; otherwise the name is passed on untrimmed, so the
        // superclass duplicate-key check applies to it as is.
        if( name == null || name.trim().isEmpty() ){
            throw new IllegalArgumentException( "Component " + component + " has no non-empty name, use explicit addComponent( String key, Component component ) or setName before adding." );
        }
        super.addComponent( name, component );
    }

}
