package base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The app's activity base: AppCompatActivity with short names for the support action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public ActionBar getTitleBar() {
        return getSupportActionBar();
    }

    public ActionBar getSupportBar() {
        return getSupportActionBar();
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
