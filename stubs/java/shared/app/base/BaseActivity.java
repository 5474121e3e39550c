// Stand-in for the public transport SDK (not served by any registry): shared.app.base.BaseActivity, the SDK's activity base.
package shared.app.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
