/*
 * Hosts EditionChooserFragment in launch mode below a toolbar that uses the navbar logo as its
 * background.
 */
package pinch.telegraafreader.ui.edition_chooser

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.trab.news.R

/**
 * Choose edition activity
 */
class REPChooseEditionActivity : AppCompatActivity() {

    /**
     * This must run after setSupportActionBar, because supportActionBar is null before then and
     * these calls would silently do nothing.
     */
    private fun setupToolbar(@DrawableRes id : Int) {
        supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, id))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_edition)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setupToolbar(R.drawable.logo_navbar)

        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would discard the restored one.
        if (savedInstanceState != null) return
        val transaction = supportFragmentManager.beginTransaction()
        // Passing true turns on the continue button and the move to the main screen.
        transaction.replace(R.id.container, EditionChooserFragment.newInstance(true))
        transaction.commit()
    }
}
