// Stand-in for androidx.appcompat.widget.SearchView (the androidx library is not served here).
// A text field, always expanded, with an optional submit button. Each change of the text goes to
// OnQueryTextListener.onQueryTextChange; the keyboard's action key or the submit button goes to
// onQueryTextSubmit. The field carries the app's id search_src_text when the app defines one.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText queryText;
    private final Button submitButton;
    private OnQueryTextListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        queryText = new EditText(context);
        int id = context.getResources().getIdentifier("search_src_text", "id", context.getPackageName());
        queryText.setId(id != 0 ? id : View.generateViewId());
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryText.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        submitButton = new Button(context);
        submitButton.setText("\u2192");
        submitButton.setContentDescription("Submit query");
        submitButton.setVisibility(GONE);
        submitButton.setOnClickListener(v -> submit());
        addView(submitButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** Nothing to do: the field is always shown expanded, as the app asks with false. */
    public void setIconifiedByDefault(boolean iconified) {
    }

    public void setSubmitButtonEnabled(boolean enabled) {
        submitButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setQueryHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    private void submit() {
        if (listener != null) {
            listener.onQueryTextSubmit(queryText.getText().toString());
        }
    }
}
