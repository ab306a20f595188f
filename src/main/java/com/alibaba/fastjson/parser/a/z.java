package com.alibaba.fastjson.parser.a;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class z extends com.alibaba.fastjson.parser.deserializer.AbstractDateDeserializer implements com.alibaba.fastjson.parser.deserializer.ObjectDeserializer{
    public final static z a = new z();
    
    public z(){
        
    }
    
    @Override
    public final int getFastMatchToken() {
        return 2;
    }
    
    @Override
    protected final Object cast(com.alibaba.fastjson.parser.DefaultJSONParser config, java.lang.reflect.Type clazz, Object fieldName, Object value) {
        
        if (value instanceof String) {
            String pattern = (String) value;
            if (pattern.length() == 0) {
                return null;
            }
            
            DateFormat dateFormat = new SimpleDateFormat(pattern);
            return dateFormat;
        }
        
        throw new com.alibaba.fastjson.JSONException("parse error");
    }
}
