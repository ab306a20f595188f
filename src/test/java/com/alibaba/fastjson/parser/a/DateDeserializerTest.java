package com.alibaba.fastjson.parser.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** y (dates) and z (date formats) as fastjson's parser calls them. */
public class DateDeserializerTest {

    private static Object date(String json, String format) {
        DefaultJSONParser parser = new DefaultJSONParser(json);
        if (format != null)
            parser.setDateFormat(format);
        return y.a.deserialze(parser, Date.class, null);
    }

    @Test
    public void datesFromIsoNumbersAndTheParserFormat() {
        Date expected = new GregorianCalendar(2013, Calendar.JANUARY, 2, 3, 4, 5).getTime();
        assertEquals(expected, date("\"2013-01-02T03:04:05\"", null));
        assertEquals(new Date(1234567L), date("1234567", null));
        assertEquals(new GregorianCalendar(2013, Calendar.JANUARY, 2).getTime(), date("\"02.01.2013\"", "dd.MM.yyyy"));
        assertEquals(new Date(1234567L), date("\"1234567\"", "dd.MM.yyyy"));
        assertNull(date("\"\"", null));
    }

    @Test(expected = JSONException.class)
    public void aValueThatIsNoDateIsAParseError() {
        date("true", null);
    }

    @Test
    public void dateFormatFromItsPattern() {
        SimpleDateFormat format = (SimpleDateFormat) z.a.deserialze(new DefaultJSONParser("\"yyyy/MM/dd\""),
                SimpleDateFormat.class, null);
        assertEquals("yyyy/MM/dd", format.toPattern());
        assertNull(z.a.deserialze(new DefaultJSONParser("\"\""), SimpleDateFormat.class, null));
    }
}
