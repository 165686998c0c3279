/*
 * Keeps components of one type in a map under unique string keys. The constructor stores the type
 * token, calls the subclass's initComponents, then scans public fields and registers each non-null
 * value of that type under its field name unless the key or the value is already present. Because
 * this runs inside the superclass constructor, subclass field initializers have not run yet, so
 * only fields assigned during initComponents can be picked up.
 */
package com.renratra.ui.component;

import com.renratra.utils.error.ErrorLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class EvoComponentStash<COMPONENT_CLASS> {

    private final Map< String, COMPONENT_CLASS> components = new HashMap<>();

    private final Class< COMPONENT_CLASS > componentClass;
    EvoComponentStash( final Class< COMPONENT_CLASS > componentClass ){
        this.componentClass = componentClass;
        this.initComponents();
        this.autoAddFields();
    }

    /**
     * Returns null for a name that was never added.
     */
    public COMPONENT_CLASS getComponent( final String name ){
        return components.get( name );
    }
    
    

    /**
     * A null component is silently ignored; a blank key or an existing key throws
     * IllegalArgumentException.
     */
    public void addComponent( final String key, final COMPONENT_CLASS component ){

        if( component != null ){
            if( key == null || key.trim().isEmpty() ){
                throw new IllegalArgumentException( "Tried to insert component: " + component + " with an empty key" );
            }

            if( components.containsKey( key ) ){
                throw new IllegalArgumentException( "Duplicated name found (" + key + ") while adding component: " + component );
            }

            components.put( key , component );
        }
    }

    public abstract void initComponents();

    private void autoAddFields(){
        // getFields returns only public fields, inherited ones included.
        final Field[] fields = this.getClass().getFields();

        for( final Field field : fields ){
            try{
                final String name = field.getName();

                // Skips names already used as keys, e.g. components added explicitly in
                // initComponents.
                if( components.containsKey( name ) == false ){
                    final Class< ? > fieldClass = field.getType();

                    if( componentClass.isAssignableFrom( fieldClass ) ){
                        final Object value = field.get( this );
                        // containsValue compares with equals, so a component already stored under
                        // another key is not stored twice.
                        if( value != null && components.containsValue( value ) == false ){
                            addComponent( name, (COMPONENT_CLASS) value );
                        }                    
                    } 
                }
            }catch( final Exception e ){
                // A failure on one field is logged and the scan goes on with the next field.
                ErrorLogger.logException( e );
            }
        }


    }
}
