/*
 * Open AppCompatActivity base that other activities extend; it adds no behaviour of its own.
 */
package ai.cuddle.activities

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
