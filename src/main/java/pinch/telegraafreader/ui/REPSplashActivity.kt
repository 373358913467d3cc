/*
 * Launch screen that chooses the next screen and then closes. When more than one edition can be
 * chosen and none is stored yet, it opens the edition chooser; in every other case it opens the
 * main screen.
 */
package pinch.telegraafreader.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.billing.EditionManager
import app.editions.hasMultipleChoices
import javax.inject.Inject
import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.ui.edition_chooser.REPChooseEditionActivity
import pinch.telegraafreader.ui.main.REPMainActivity

class REPSplashActivity : AppCompatActivity() {

    @Inject
    lateinit var editionManager: EditionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before editionManager is read, because the field is lateinit and reading
        // it unset throws.
        REPApp.component.inject(this)

        if(hasMultipleChoices()) {
            if(!editionManager.hasEdition()) {
                val intent = Intent(this, REPChooseEditionActivity::class.java)
                startActivity(intent)

                // Finishing removes the splash from the back stack, and returning here keeps the
                // main screen from opening as well.
                finish()
                return
            }
        }

            // Choice is made
            val intent = Intent(this, REPMainActivity::class.java)
            startActivity(intent)

            finish()

    }
}
