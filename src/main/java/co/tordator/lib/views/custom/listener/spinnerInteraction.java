/*
 * Abstract base joining the spinner selection and touch listener interfaces; subclasses supply
 * every callback.
 */
package co.tordator.lib.views.custom.listener;

import android.view.View;
import android.widget.AdapterView;

public abstract class spinnerInteraction implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
}
