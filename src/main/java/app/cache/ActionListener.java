/*
 * Declares two callbacks: a change report with key paths and an index, and a typed Lottie value
 * dispatch.
 */
package app.cache;

import java.util.List;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

public interface ActionListener {

    void onChange(KeyPath statement, int index, List<KeyPath> variable, KeyPath record);

    <T> void dispatch(T config, LottieValueCallback<T> callback);

}
