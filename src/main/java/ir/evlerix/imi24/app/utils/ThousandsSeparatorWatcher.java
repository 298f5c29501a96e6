/*
 * Keeps an EditText showing its number with comma thousands separators. After each edit the
 * listener detaches itself, normalises the text, strips old commas and reformats it with
 * formatThousands. It then moves the cursor to the end and reattaches itself.
 */
package ir.evlerix.imi24.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

public class ThousandsSeparatorWatcher implements TextWatcher {
    EditText editText;

    public ThousandsSeparatorWatcher(EditText editText) {
        this.editText = editText;
    }

    // Inserts a comma between every three digits of the integer part.
    public static String formatThousands(String str) {
        // Only the first two dot-separated pieces are used, so "1234567.89" becomes "1,234,567.89"
        // and text after a second dot is dropped, as in "1.2.3" becoming "1.2".
        StringTokenizer tok = new StringTokenizer(str, ".");
        String parsedString = "";
        String str1 = "";
        String str2 = "";
        if (tok.countTokens() > 1) {
            str1 = tok.nextToken();
            str2 = tok.nextToken();
        } else {
            str1 = str;
        }
        int counter = 0;
        int i = str1.length() - 1;
        // A single trailing dot stays on str1 because the tokenizer returns one piece. The dot is
        // kept at the end, so "1234." becomes "1,234.".
        if (str1.charAt(str1.length() - 1) == '.') {
            parsedString = ".";
            i = str1.length() - 2;
        }
        while (i >= 0) {
            if (counter == 3) {
                parsedString = "," + parsedString;
                counter = 0;
            }
            parsedString = str1.charAt(i) + parsedString;
            counter++;
            i--;
        }
        if (str2.length() > 0)
            parsedString = parsedString + '.' + str2;
        return parsedString;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Detaching first stops the setText calls below from firing this watcher again.
            editText.removeTextChangedListener(this);
            String value = editText.getText().toString();
            if (value != null && !value.equals("")) {
                // A leading dot becomes "0.". A leading zero not followed by a dot clears the
                // field, so "05" becomes empty.
                if (value.startsWith(".")) {
                    editText.setText("0.");
                }
                if (value.startsWith("0") && !value.startsWith("0.")) {
                    editText.setText("");
                }
                String str = editText.getText().toString().replaceAll(",", "");
                if (!str.equals(""))
                    editText.setText(formatThousands(str));
                editText.setSelection(editText.getText().toString().length());
            }
            editText.addTextChangedListener(this);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reattaches on failure too, so formatting continues on the next edit.
            editText.addTextChangedListener(this);
        }
    }

}
