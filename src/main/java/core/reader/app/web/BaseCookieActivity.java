package core.reader.app.web;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import web.cookies.CookieSetup;

/**
 * Base of the activities that show web pages: turns on the cookies their web views share.
 */
public abstract class BaseCookieActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CookieSetup.INSTANCE.init(this);
    }
}
