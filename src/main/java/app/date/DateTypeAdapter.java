package app.date;

import app.json.o_2;
import app.json.p_2;
import app.json.u_2;
import app.json.v_2;
import app.json.w_2;

import ec.b_2;
import ec.c_2;
import ec.d;
import ec.f_2;
import ec.g_2;
import ec.h_2;
import ec.j_2;
import ec.m_2;
import ec.n_2;

import java.lang.reflect.Type;

/**
 * Converts date values to and from JSON strings.
 */
public class DateTypeAdapter implements w_2, o_2 {

    public final b_2 converter;

    /**
     * The converter prints with j_2.E and parses with j_2.e0. Construction throws if the printer
     * source cannot print or no printer results.
     */
    public DateTypeAdapter() {
        c_2 builder = new c_2();
        c_2 printerBuilder = new c_2();
        printerBuilder.a(j_2.E);
        Object printerSource = printerBuilder.v();
        if (!printerBuilder.x(printerSource)) {
            throw new UnsupportedOperationException("Printing is not supported");
        }
        m_2 printer = (m_2) printerSource;
        g_2 p;
        // Unwraps or wraps the printer so h_2.b always receives a g_2.
        if (printer instanceof h_2) {
            p = ((h_2) printer).h;
        } else if (printer instanceof g_2) {
            p = (g_2) printer;
        } else {
            p = new n_2(printer);
        }
        c_2 parserBuilder = new c_2();
        parserBuilder.a(j_2.e0);
        d formatter = parserBuilder.z();
        if (p == null) {
            throw new IllegalArgumentException("No printer supplied");
        }
        builder.s(formatter);
        builder.d(h_2.b(p), f_2.a(formatter));
        converter = builder.y();
    }

    @Override
    public Object a(p_2 json, Type type, c6.n_2 context) {
        ac.a_2 instant;
        try {
            String value = json.b();
            instant = converter.b(value);
        } catch (Exception e) {
            qc.a_2.d(e, "error parsing date: %s", e.getMessage());
            instant = new ac.a_2(0L);
        }
        return instant;
    }

    @Override
    public p_2 b(Object value, Type type, v_2 context) {
        // Any value other than ac.a_2 fails here with ClassCastException.
        ac.a_2 date = (ac.a_2) value;
        return new u_2(converter.c(date));
    }

}
