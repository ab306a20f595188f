package com.alibaba.fastjson.parser.a;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class z extends e implements aw{
    public final static z a = new z();
    
    public z(){
        
    }
    
    @Override
    public final int a() {
        return 2;
    }
    
    @Override
    protected final Object a(com.alibaba.fastjson.parser.c config, Object value) {
        
        if (value instanceof String) {
            String pattern = (String) value;
            if (pattern.length() == 0) {
                return null;
            }
            
            DateFormat dateFormat = new SimpleDateFormat(pattern);
            return dateFormat;
        }
        
        throw new com.alibaba.fastjson.d("parse error");
    }
}
