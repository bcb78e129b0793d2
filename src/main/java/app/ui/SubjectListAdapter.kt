/*
 * RecyclerView adapter that lists subjects for MonListFragment. It copies the given list at
 * construction time. Binding sets each MonEntry's name as the title, picks an icon from substrings
 * of name_kdau and attaches a click action. The adapter itself is the touch listener for every
 * title: lifting a finger on a title takes the word at that spot and tries the dictionary first,
 * then a popup translation when online.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.login.v_2
import com.elvetra.libs.translate.PopupDictionaryActivity
import com.vn.solrirex.R
import com.vn.solrirex.entry.MonEntry
import app.util.AppHelper
import app.chat.ui.ActionClickListener
import ads.AppUtils

class SubjectListAdapter(@JvmField val fragment: com.vn.solrirex.MonListFragment, activity: androidx.fragment.app.FragmentActivity, list: java.util.ArrayList<MonEntry>) : RecyclerView.Adapter<MonViewHolder>(), View.OnTouchListener {
/**
 * This is the adapter's own copy, so later adds or removals on the passed list are not seen.
 */
val items = java.util.ArrayList<MonEntry>()
init { val outValue = TypedValue()
 activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true)
 this.items.clear()
 this.items.addAll(list) }

override fun getItemCount(): Int = this.items.size

override fun onBindViewHolder(holder: MonViewHolder, position: Int): Unit = holder.run {
  this.entry = this@SubjectListAdapter.items.get(position)
 this.title.text = this.entry!!.name
 // Checks run in order and the first substring found wins. For example, a name_kdau containing
 // both "sinh" and "hoa" gets ic_sinhhoc. contains is case-sensitive, the trailing spaces in "vat
 // " and "dia " require something to follow, and a name with no match gets ic_mon.
 val nameKdau = this.entry!!.name_kdau
 if(nameKdau.contains("toan")) this@run.image.setImageResource(R.drawable.ic_toan_v2)
 else
 if(nameKdau.contains("vat ")) this@run.image.setImageResource(R.drawable.ic_vat)
 else
 if(nameKdau.contains("tieng anh")||nameKdau.contains("family")) this@run.image.setImageResource(R.drawable.ic_tienganh)
 else
 if(nameKdau.contains("ngu van")||nameKdau.contains("tieng viet")) this@run.image.setImageResource(R.drawable.ic_tv)
 else
 if(nameKdau.contains("lich su")) this@run.image.setImageResource(R.drawable.ic_lichsu)
 else
 if(nameKdau.contains("dia ")) this@run.image.setImageResource(R.drawable.ic_dia)
 else
 if(nameKdau.contains("sinh")) this@run.image.setImageResource(R.drawable.ic_sinhhoc)
 else
 if(nameKdau.contains("tin hoc")) this@run.image.setImageResource(R.drawable.ic_tinhoc)
 else
 if(nameKdau.contains("cong nghe")||nameKdau.contains("khoa hoc")) this@run.image.setImageResource(R.drawable.ic_khoahoc)
 else
 if(nameKdau.contains("hoa")) this@run.image.setImageResource(R.drawable.ic_hoahoc)
 else
 this@run.image.setImageResource(R.drawable.ic_mon)
 // Clicks go to ActionClickListener with action 5, this adapter and the holder. Each bind replaces
 // the previous listener, so a recycled row acts on its new entry.
 this.itemView.setOnClickListener(ActionClickListener(5, this@SubjectListAdapter, this@run)) }

override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonViewHolder 
{ val itemView = LayoutInflater.from(parent.context).inflate(R.layout.mon_item, parent, false)
val holder = MonViewHolder(itemView)
holder.title = itemView.findViewById<TextView>(R.id.name)
// A touch on the subject's name looks its word up (onTouch).
holder.title.setOnTouchListener(this)
holder.contentView = itemView.findViewById(R.id.allbooks)
holder.detailView = itemView.findViewById(R.id.books)
holder.image = itemView.findViewById<ImageView>(R.id.image)
return holder }

override fun onTouch(view: View, event: MotionEvent): Boolean 
{ val textView = view as TextView
  // Only finger lift acts. getOffsetForPosition turns the touch point into a character index
  // within the title.
  if(event.action==MotionEvent.ACTION_UP) { val index = textView.getOffsetForPosition(event.x, event.y)
   // The TRANS_WORD preference, which defaults to true, is passed as extractWordAt's third
   // argument.
   val word = AppUtils.extractWordAt(textView.text.toString(), index, view.getContext().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("TRANS_WORD", true))
   // A popup opens only when launchDictionaryWord returns false. An empty word does nothing.
   if(word.length>=1) if(!AppUtils.launchDictionaryWord(this.fragment.activity, word)) { val context = textView.context
    val str = word
    if(context!=null) { val word = str.trim()
     if(AppUtils.isNetworkAvailable(context)) { val intent = Intent(context, PopupDictionaryActivity::class.java)
      intent.putExtra("EXTRA_WORD", word)
      var to = v_2.z(context)
      // An empty v_2.z result falls back to the app language code.
      if(to=="") to = AppUtils.getLanguageCode()
      intent.putExtra("EXTRA_TO", to)
      context.startActivity(intent) }
     else
      AppHelper.showMessage(R.string.err_text_network_unavailable, context) } } }
    // Every event is consumed, so the title gets no default touch handling.
    return true }
}
