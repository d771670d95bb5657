package ai.cuddle.adapters

import ai.cuddle.adapters.holders.DataDiscoveryChipViewHolder
import ai.cuddle.fragments.callbacks.IDataDiscoveryCallbacks
import ai.cuddle.models.datadiscovery.Transaction
import ai.cuddle.salespulse.R
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DataDiscoveryAllTransactionsAdapter(val transactions:List<Transaction>?, val context: Context, val callbacks:IDataDiscoveryCallbacks ,val isSelectable:Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    override fun getItemCount(): Int {
        return transactions?.size!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is DataDiscoveryChipViewHolder){
            var chip = transactions?.get(position)
            holder.displayName.text = chip?.displayName
            holder.cellView.setOnClickListener(ColumnClickListener(this,position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DataDiscoveryChipViewHolder(
            LayoutInflater.from(context).inflate(R.layout.data_discovery_chip, parent, false))

    }

}
