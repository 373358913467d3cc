/*
 * Lets the user pick one edition from listChoices(), shown as a radio group, and saves it through
 * EditionManager. The launchChooser argument sets the mode. In launch mode the header and continue
 * button are toggled on, and the choice is saved only when continue is tapped, which then opens
 * REPMainActivity. Otherwise every check saves at once. onCreate injects editionManager and reads
 * the saved edition before onViewCreated builds the buttons, so the saved edition starts checked.
 */
package pinch.telegraafreader.ui.edition_chooser

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import app.billing.EditionManager
import app.log.visible
import app.editions.Edition
import app.editions.listChoices
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.trab.news.R
import javax.inject.Inject
import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.ui.main.REPMainActivity

/**
 * Edition chooser as a fragment
 */
class EditionChooserFragment : Fragment(), RadioGroup.OnCheckedChangeListener {

    companion object EditionChooserFactory {
        fun newInstance(shouldLaunchChooser : Boolean) : EditionChooserFragment {
            val arguments = Bundle()
            arguments.putBoolean(LaunchChooserExtra, shouldLaunchChooser)
            val fragment = EditionChooserFragment()
            fragment.arguments = arguments
            return fragment
        }
        private const val LaunchChooserExtra = "LaunchChooserExtra"
    }

    @Inject
    lateinit var editionManager : EditionManager

    private var selectedEdition : Edition? = null
    private var launchChooser: Boolean = false
    private val editions : List<Edition> = listChoices()

    private fun populateEditions() {
        val radioGroup = view?.findViewById<RadioGroup>(R.id.editionRadioGroup)
        editions.forEachIndexed { index, edition ->
            val button = (LayoutInflater.from(context).inflate(R.layout.edition_item, radioGroup, false) as RadioButton)
            // The view id is the list position, which lets onCheckedChanged index straight into
            // editions, e.g. the third edition gets id 2 and maps back to editions[2].
            button.id = index
            button.text = edition.title
            // Editions are matched by name, not by object identity.
            button.isChecked = selectedEdition?.name == edition.name
            radioGroup?.addView(button)
        }
        // The listener is attached only after the loop, so pre-checking the saved edition does not
        // fire onCheckedChanged or save it again.
        radioGroup?.setOnCheckedChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        REPApp.component.inject(this)
        // hasEdition guards getEdition; with nothing saved this stays null until the user checks a
        // button.
        selectedEdition = if (editionManager.hasEdition()) editionManager.getEdition() else null
        // Missing arguments fall back to false, the save-on-check mode.
        launchChooser = arguments?.getBoolean(LaunchChooserExtra) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_edition, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateEditions()
        view.findViewById<LinearLayout>(R.id.editionChooserHeader).visible(launchChooser)
        view.findViewById<FloatingActionButton>(R.id.continueButton).visible(launchChooser)

        view.findViewById<FloatingActionButton>(R.id.continueButton).setOnClickListener {
            // With no edition selected, tapping continue does nothing.
            selectedEdition?.let {
                editionManager.setEdition(it)

                if (launchChooser) {
                    val installIntent = Intent(context, REPMainActivity::class.java)
                    activity?.startActivity(installIntent)
                    // Finishing the host activity keeps the chooser from being reached again with
                    // the back button.
                    activity?.finish()
                }
            }
        }
    }

    /**
     * checkedId is the list index set in populateEditions.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        selectedEdition = editions[checkedId]
        if (!launchChooser) {
            editionManager.setEdition(editions[checkedId])
        }
    }
}
