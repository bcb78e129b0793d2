package com.google.android.material.datepicker;

import android.text.Html;
import android.text.Spanned;

public final class a {

    public static Spanned d(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
