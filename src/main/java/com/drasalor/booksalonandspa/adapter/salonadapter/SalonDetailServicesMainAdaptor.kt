/*
 * Renders groups of salon services, each row showing the group title and a nested list of its
 * services drawn by `SalonDetailServicesAdaptor`, and passes clicks from those nested lists up to
 * its own listener. It keeps the full source list and a displayed list; both start as the same
 * list, and the search filter builds flattened results that replace only the displayed list. The
 * salon category id and bank instalments are handed to each nested adapter when a row is bound, so
 * their setters affect only rows bound after the call.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.salondetailmodel.BankEMIs
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.salon_detail.ServiceModel

import java.util.Locale

class SalonDetailServicesMainAdaptor(items: ArrayList<ServiceModel>, context: Context) :
    RecyclerView.Adapter<SalonDetailServicesMainAdaptor.ViewHolder>(),
    SalonDetailServicesAdaptor.ItemClickListener, Filterable {
    /**
     * Set through `onClick`, and read by `onItemClick` to forward nested clicks.
     */
    var itemClickListener: ItemClickListener? = null
    /**
     * Despite its name, this holds the unfiltered source list that `performFiltering` searches.
     */
    private val itemsListFiltered: MutableList<ServiceModel>
    var inflater: LayoutInflater
    private var salonCatId: String = ""
    /**
     * These are the rows shown now, and positions in `onBindViewHolder` and `getItemCount` refer
     * to them. `publishResults` swaps this list.
     */
    private var mFilteredList: MutableList<ServiceModel>
    var context: Context
    private var salonBankInstallments = ArrayList<BankEMIs>()

    fun setSalonCatId(salonCatId: String) {
        this.salonCatId = salonCatId
    }

    fun setSalonBankInstallments(salonBankInstallments: ArrayList<BankEMIs>) {
        this.salonBankInstallments = salonBankInstallments
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = inflater.inflate(R.layout.salon_row_service, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A new nested adapter is built on every bind, given this group's services and the group
        // itself.
        val model: ServiceModel = mFilteredList.get(position)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        holder.serviceList.layoutManager = layoutManager
        val adaptor: SalonDetailServicesAdaptor = SalonDetailServicesAdaptor(
            model.getServiceLists(), context,model
        )
        holder.serviceList.adapter = adaptor
        // This adapter registers as the nested listener so that a service click travels through
        // `onItemClick` to the outer listener.
        adaptor.onClick(this)
        adaptor.setSalonCatId(salonCatId)
        // When no instalments were set, the nested adapter's setter is not called at all.
        if(!salonBankInstallments.isEmpty()) {
            adaptor.setSalonBankInstallments(salonBankInstallments)
        }
        holder.description.text = model.getTitle()
    }

    override fun getItemCount(): Int {
        return mFilteredList.size
    }

    interface ItemClickListener {
        fun onItemClick(serviceList: ServiceList?, serviceGroupId: String?, serviceModel: ServiceModel?)
    }

    fun onClick(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * `onClick` must have been given a listener before any nested click arrives, because the call
     * asserts the listener is non-null. The arguments are passed on unchanged.
     */
    override fun onItemClick(serviceList: ServiceList?, serviceGroupId: String?, serviceModel: ServiceModel?) {
        itemClickListener!!.onItemClick(serviceList, serviceGroupId, serviceModel)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var description: TextView

        var serviceList: RecyclerView

        init {
            description = itemView.findViewById<TextView>(R.id.description)
            serviceList = itemView.findViewById<RecyclerView>(R.id.serviceList)
        }
    }

    /**
     * Marks the given service object and redraws every group, which rebuilds the nested adapters
     * so they show the new state.
     */
    fun updateServiceState(serviceItem: ServiceList, isSelected: Boolean) {
        serviceItem.setSelected(isSelected)
        notifyDataSetChanged()
    }

    // Filter Class
    override fun getFilter(): Filter {
        // `Filter` runs `performFiltering` on a worker thread and `publishResults` on the UI
        // thread, so the displayed list is swapped only on the UI thread.
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()

                val loActiveItemsListFiltered:MutableList<ServiceModel>
                val result=ArrayList<ServiceModel>()
                // Both the query and each service name are lowercased with the default locale,
                // which makes the match a case-insensitive substring test.
                val token=charString.lowercase(Locale.getDefault())
                // An empty query brings back the whole source list object as the result.
                if (token.isEmpty()) {
                    loActiveItemsListFiltered = itemsListFiltered
                } else {
                    for(model in itemsListFiltered){
                        // Each matching service becomes its own group. For example, a "Hair" group
                        // with "Hair Cut" and "Hair Spa" and the query "spa" gives one result
                        // group titled "Hair Spa" that holds only that service. Non-matching
                        // services and null entries add nothing.
                        for(serviceList in model.getServiceLists()){
                            // Each matching service becomes its own group
                            val item=ArrayList<ServiceList?>()
                            if(serviceList != null && serviceList.getService() != null){
                                val loComparisonString:String = serviceList.getService().lowercase(Locale.getDefault())
                                if(loComparisonString.contains(token)){
                                    item.add(serviceList)
                                }
                            }
                            if(item.size>0){
                                // The new group takes the service's id and name as its own id and
                                // title, and passes `false` as the last constructor argument.
                                val loModel = ServiceModel(serviceList!!.getId(),serviceList.getService(),item,false)
                                result.add(loModel)

                            }
                        }
                    }
                    loActiveItemsListFiltered=result
                }
                val loFilteredList = loActiveItemsListFiltered

                val filterResults = FilterResults()
                filterResults.values = loFilteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // The cast expects an `ArrayList`, and both possible values, the result list and
                // the source list from the constructor, are `ArrayList`s.
                mFilteredList = filterResults.values as ArrayList<ServiceModel>
                notifyDataSetChanged()
            }
        }
    }

    init {
        // The source list and the displayed list start as the same list object passed to the
        // constructor.
        itemsListFiltered = items
        inflater = LayoutInflater.from(context)
        mFilteredList = itemsListFiltered
        this.context = context
    }
}
