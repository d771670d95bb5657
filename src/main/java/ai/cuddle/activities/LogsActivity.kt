/*
 * Shows the messages held by LoggerUtility in a vertical RecyclerView with dividers between rows.
 * onCreate copies the current messages into a list once, hands them to LogAdapter, and attaches
 * the adapter; messages logged after that are not shown until the activity is created again. Each
 * row's ViewHolder keeps its item binding, so binding a row only writes the message text and its
 * formatted time.
 */
package ai.cuddle.activities

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.databinding.ActivityLogsBinding
import ai.cuddle.databinding.LogItemLayoutBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LogsActivity : AppCompatActivity() {

    lateinit var binding: ActivityLogsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogsBinding.inflate(LayoutInflater.from(this), null, false)
        setContentView(binding.root)

        val logLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // toList() copies the messages, so the adapter works on a fixed snapshot that later
        // logging cannot change under it.
        val logAdapter = LogAdapter(LoggerUtility.getInstance().logMessages.toList())
        binding.logList.layoutManager = logLayoutManager
        binding.logList.addItemDecoration(dividerItemDecoration)
        binding.logList.adapter = logAdapter
        logAdapter.notifyDataSetChanged()
    }

    /**
     * Holds a read-only list; the row count is the list size, so an empty log gives an empty list
     * view.
     */
    class LogAdapter(val logMessages: List<LoggerUtility.LogMessage>) :
        RecyclerView.Adapter<ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = LogItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return logMessages.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val logMessage = logMessages[position]
            holder.binding.logText.text = logMessage.message
            holder.binding.timestamp.text = logMessage.formattedTime
        }
    }

    /**
     * Keeps the item binding so onBindViewHolder can set both text views without looking them up
     * again.
     */
    class ViewHolder(val binding: LogItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)
}
