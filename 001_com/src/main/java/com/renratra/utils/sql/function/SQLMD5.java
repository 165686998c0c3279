/*
 * Renders an MD5 call over one operand, putting the backend's user-function prefix before the name
 * and passing the backend on to the operand so both render for the same backend.
 */
package com.renratra.utils.sql.function;

import com.renratra.utils.sql.Operand;
import com.renratra.utils.sql.backend.Backend;

public class SQLMD5 extends SQLFunction {
    
    protected Operand parameter;
    
    public SQLMD5(Operand parameter) {        
        super("MD5");
        this.parameter = parameter;
    }

    public String getSymbol() {        
        return getBackend().getUserFunctionPrefix()+"MD5";
    }

    
    public String toString() {
        return getSymbol() + "(" + parameter + ")";
    }

    
    public void setBackend(Backend backend) {
        super.setBackend(backend);
        if (parameter!=null)
            parameter.setBackend(backend);
    }

}
