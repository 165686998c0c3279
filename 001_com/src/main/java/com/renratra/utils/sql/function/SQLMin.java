/*
 * Renders a Min call over one operand, taking the function name from the backend for this object
 * rather than a fixed string; setBackend passes the backend on to the operand unless it is null.
 */
package com.renratra.utils.sql.function;

import com.renratra.utils.sql.Operand;
import com.renratra.utils.sql.backend.Backend;

public class SQLMin extends SQLFunction {
    protected Operand parameter;
    
    public SQLMin(Operand parameter) {
        super("Min");
        this.parameter = parameter;
    }
    

    @Override
    public String getSymbol() {
        return "" + getBackend().getUserFunctionName(this);
    }

    @Override
    public String toString() {
        return getSymbol()+"("+parameter+")";
    }

    @Override
    public void setBackend(Backend backend) {
        super.setBackend(backend);
        if (parameter!=null) {
            parameter.setBackend(backend);
        }
    }


}
