package com.alibaba.fastjson.parser.a;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public final class y extends e implements aw{
    public final static y a = new y();
    
    public y(){
        
    }
    
    @Override
    public final int a() {
        return 2;
    }
    
    @Override
    protected final Object a(com.alibaba.fastjson.parser.c config, Object value) {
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
            
            com.alibaba.fastjson.parser.f scanner = new com.alibaba.fastjson.parser.f(strVal);
            if (scanner.z()) {
                return scanner.A().getTime();
            }
            
            DateFormat dateFormat = config.a();
            try {
                Date date = dateFormat.parse(strVal);
                return date;
            } catch (ParseException e) {
                // fall back to a millisecond timestamp
            }
            
            long longVal = Long.parseLong(strVal);
            return new Date(longVal);
        }
        
        throw new com.alibaba.fastjson.d("parse error");
    }
}
