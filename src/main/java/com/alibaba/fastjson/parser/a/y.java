package com.alibaba.fastjson.parser.a;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public final class y extends com.alibaba.fastjson.parser.deserializer.AbstractDateDeserializer implements com.alibaba.fastjson.parser.deserializer.ObjectDeserializer{
    public final static y a = new y();
    
    public y(){
        
    }
    
    @Override
    public final int getFastMatchToken() {
        return 2;
    }
    
    @Override
    protected final Object cast(com.alibaba.fastjson.parser.DefaultJSONParser config, java.lang.reflect.Type clazz, Object fieldName, Object value) {
        if (value == null) {
            return null;
        }
        
        if (value instanceof Date) {
            return (Date) value;
        }
        
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        
        if (value instanceof String) {
            String strVal = (String) value;
            if (strVal.length() == 0) {
                return null;
            }
            
            com.alibaba.fastjson.parser.JSONScanner scanner = new com.alibaba.fastjson.parser.JSONScanner(strVal);
            if (scanner.scanISO8601DateIfMatch()) {
                return scanner.getCalendar().getTime();
            }
            
            DateFormat dateFormat = config.getDateFormat();
            try {
                Date date = dateFormat.parse(strVal);
                return date;
            } catch (ParseException e) {
                // fall back to a millisecond timestamp
            }
            
            long longVal = Long.parseLong(strVal);
            return new Date(longVal);
        }
        
        throw new com.alibaba.fastjson.JSONException("parse error");
    }
}
