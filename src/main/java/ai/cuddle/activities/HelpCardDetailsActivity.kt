/*
 * An activity that inherits everything from BaseActivity and adds nothing of its own.
 */
package ai.cuddle.activities

class HelpCardDetailsActivity : BaseActivity()
