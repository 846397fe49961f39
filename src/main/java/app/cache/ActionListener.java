package app.cache;

import java.util.List;

import app.cache.e_2;

/**
 * Listeners receive an index into the given list along with two single values.
 */
public interface ActionListener {

    void onChange(e_2 statement, int index, List<e_2> variable, e_2 record);

    <T> void dispatch(T config, c1.c_2<T> callback);

}
