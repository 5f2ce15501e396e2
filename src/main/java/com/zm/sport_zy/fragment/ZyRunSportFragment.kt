/*
 * Shows a screen of four exercise entries and, when one is tapped, a centred dialog with that
 * exercise's title, steps and cautions. The layout is inflated in onCreateView, but the entry
 * views are looked up and wired only in onFragmentFirstVisible, so the rows respond to taps only
 * after the fragment has first become visible. Each tap builds a new Dialog and inflates a new
 * content view, so no dialog state carries over between taps. The dialog closes on its close
 * label, an outside touch or back.
 */
package com.zm.sport_zy.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.sport_zy.R

/**
 * Registers the fragment with ARouter under this path, so it can be opened by route rather than by
 * class reference.
 */
@Route(path = "/hw_run/zy_sport")
class ZyRunSportFragment : BaseFragment() {
    companion object {
        const val TAG = "ZyRunSportFragment"
    }

    /**
     * These hold the back row and the four exercise rows. They are null until
     * onFragmentFirstVisible looks them up, and each stays null if its id is absent from the
     * layout, in which case its click is never wired.
     */
    private var llBack: LinearLayout? = null
    private var llOne: LinearLayout? = null
    private var llTwo: LinearLayout? = null
    private var llThree: LinearLayout? = null
    private var llFour: LinearLayout? = null

    /**
     * Shows the exercise description dialog; 1, 2 and 3 pick a specific exercise,
     * any other position shows the biceps curl description.
     */
    private fun showSportDescDialog(position: Int = 0) {
        // Both flags below let the user dismiss the dialog without the close label, either by
        // touching outside it or by pressing back.
        val dialog = Dialog(context, R.style.DialogCommon)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val contentView = View.inflate(context, com.cx.sd.R.layout.mljhrj_sport_desc_dialog, null)
        dialog.setContentView(contentView)
        // The window attributes are changed after setContentView and written back, making the
        // dialog span the screen width, size its height to its content and sit in the centre.
        val layoutParams = dialog.window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        dialog?.window?.attributes = layoutParams

        // The title and first step ids come from this module's R, and the rest from com.cx.sd.R.
        // Any id missing from the inflated layout yields null, and the safe calls below then skip
        // that field.
        val tvTitle = contentView.findViewById<AppCompatTextView>(R.id.tv_title)
        val tvOne = contentView.findViewById<AppCompatTextView>(R.id.tv_one)
        val tvTwo = contentView.findViewById<AppCompatTextView>(com.cx.sd.R.id.tv_two)
        val tvThree = contentView.findViewById<AppCompatTextView>(com.cx.sd.R.id.tv_three)
        val tvFour = contentView.findViewById<AppCompatTextView>(com.cx.sd.R.id.tv_four)
        val tvFive = contentView.findViewById<AppCompatTextView>(com.cx.sd.R.id.tv_five)
        val tvSix = contentView.findViewById<AppCompatTextView>(com.cx.sd.R.id.tv_six)
        val tvSeven = contentView.findViewById<AppCompatTextView>(com.cx.sd.R.id.tv_seven)
        val tvEight = contentView.findViewById<AppCompatTextView>(com.cx.sd.R.id.tv_eight)
        val tvNine = contentView.findViewById<AppCompatTextView>(com.cx.sd.R.id.tv_nine)

        val llSix = contentView.findViewById<LinearLayout>(com.cx.sd.R.id.ll_six)
        val llSeven = contentView.findViewById<LinearLayout>(com.cx.sd.R.id.ll_seven)
        val llEight = contentView.findViewById<LinearLayout>(com.cx.sd.R.id.ll_eight)
        val llNine = contentView.findViewById<LinearLayout>(com.cx.sd.R.id.ll_nine)

        // The close label gets a listener that dismisses only this particular dialog instance.
        val tvClose = contentView.findViewById<AppCompatTextView>(com.cx.sd.R.id.tv_close)
        if (tvClose != null) {
            tvClose.setOnClickListener(DismissClickListener(dialog))
        }

        // Each branch fills the texts it needs and sets all four optional rows explicitly, so the
        // rows shown match the texts filled. Case 1 shows row six only, case 2 shows rows six and
        // seven, case 3 shows rows six and eight, and the default shows rows eight and nine with
        // row six hidden.
        when (position) {
            1 -> {
                tvTitle?.text = "肱三头肌--哑铃划船"
                tvOne?.text = "屈体正握哑铃，将你的另外一只手扶在长凳、哑铃架或其它可以俯身的地方用来支撑身体，另一条腿的膝盖也可以弯曲的跪在长凳上或扎弓步，让身体与地面平行，然后挺胸抬头"
                tvTwo?.text = "然后把重量下垂到尽可能的低，充分伸展背阔肌！再掌面面向身体方向然后将哑铃拉起"
                tvThree?.text = "在动作的过程中尽可能的保持身体静止，要意识集中在背部，用背部的肌肉而不是用手臂来将哑铃拉到身体侧位"
                tvFour?.text = "尽可能的将重量向上提起,然后缓缓的放下"
                tvFive?.text = "注意有意识的收缩背部肌肉，而非手臂肌肉。"
                tvSix?.text = "运动过程中身体不要晃动扭转，运动时保持左右对称，避免腰椎受到伤害。"
                llSeven?.visibility = View.GONE
                llEight?.visibility = View.GONE
                llNine?.visibility = View.GONE
                llSix?.visibility = View.VISIBLE
            }
            2 -> {
                tvTitle?.text = "练肩三角肌后束--俯身哑铃反向飞鸟"
                tvOne?.text = "两脚分开站立同肩宽，两手掌心相对。持哑铃，上体向前屈体至与地面平行，两腿稍屈，使下背部没有拉紧感"
                tvTwo?.text = "两手持铃向两侧举起，直至上臂与背部平行（或略为超过），稍停，然后放下哑铃还原。重复做"
                tvThree?.text = "俯身的姿势都比较不好掌握要领，先选择好偏小的重量"
                tvFour?.text = "注重动态中的稳健动作，不能利用摆臂的力量完成动作"
                tvFive?.text = "尽量减少腰部的摆动，运劲集中在背脊处"
                tvSix?.text = "当负荷增加到一定程度时，会感到腰部负担过重"
                tvSeven?.text = "保障安全，按计划不断增加负荷，防止腰肌劳损"
                llSeven?.visibility = View.VISIBLE
                llEight?.visibility = View.GONE
                llNine?.visibility = View.GONE
                llSix?.visibility = View.VISIBLE
            }
            3 -> {
                tvTitle?.text = "练背部\u00a0杠铃俯身划船"
                tvOne?.text = "宽距站姿，双手正握，握距比肩稍宽，双臂完全伸直；微微屈膝，从臀部屈背，保持身体成45度角不变；持铃在身前，稍稍低于膝盖"
                tvTwo?.text = "收紧肩胛骨，绷紧整个上身，将杠铃提至上腹部"
                tvEight?.text = "稍停顿，然后缓缓下铃回复到起始位置；重复上述动作，直至完成一组训练"
                tvThree?.text = "初次尝试这种方法，用稍轻的重量缓缓提拉，感受上背和后肩肌肉群的收缩"
                tvFour?.text = "在提拉时努力避免双腿和臀部参与发力；整个动作过程中，始终保持微微屈膝，上身角度也应当保持不变；提拉结束时肘部应当对着天花板，在动作的顶点，收缩双肩并挤压"
                tvFive?.text = "这项训练如果稍有不慎，容易伤到腰部和下背部，所以在整个提拉动作中一直要保持后背绷紧，务必不要猛提杠铃或骤然下铃。"
                tvSix?.text = "握法的影响：正握握距宽，可以增加上背阔肌、中斜方肌和菱形肌的厚度；反握握距近只能将杠铃提到肚脐的高度，但能更好地冲击下背阔肌。"
                llEight?.visibility = View.VISIBLE
                llSeven?.visibility = View.GONE
                llNine?.visibility = View.GONE
                llSix?.visibility = View.VISIBLE
            }
            else -> {
                tvTitle?.text = "练肱二头肌 站姿哑铃交替弯举"
                tvOne?.text = "自然站立，双手持哑铃于身体两侧，手臂自然下垂，掌心相对，挺胸收腹"
                tvTwo?.text = "一侧肱二头肌收缩，将哑铃举至肩部高度"
                tvEight?.text = "过程中，手腕外翻，掌心朝上，顶峰收缩数秒后，将哑铃缓慢下放"
                tvNine?.text = "回到起始位置，另外一侧手臂重复"
                tvThree?.text = "不可贪图重量，利用惯性上下甩动，身体也跟着前仰后合，但摆动幅度越大，二头肌受到的刺激就越不能集中。"
                tvFour?.text = "手腕勿弯曲过多，很多人在锻炼完手臂后其充血的小臂完全不亚于二头肌本身，尽可能地保持手腕小臂成一条直线，把注意力从死命握着器材的双手转移到二头肌上。"
                tvFive?.text = "缓慢起落速度过快，肌肉完全感受不到离心和收缩，不仅如此，这样很容易让你受伤。除非你是想训练快如闪电的爆发力，否则你应该慢慢地孤立二头肌，让它独自享受这个训练过程。"
                llEight?.visibility = View.VISIBLE
                llNine?.visibility = View.VISIBLE
                llSeven?.visibility = View.GONE
                llSix?.visibility = View.GONE
            }
        }
        // The dialog is shown only after all texts and visibilities are set, so its first frame
        // already holds the chosen exercise.
        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This only inflates the layout; the views inside are looked up later, in
        // onFragmentFirstVisible.
        return inflater.inflate(com.cx.sd.R.layout.hw_run_sport_fragment, container, false)
    }

    /**
     * The lookups run on first visibility and read from the fragment's view. If view is null at
     * that point, every field stays null and no row responds.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        llBack = view?.findViewById<LinearLayout>(com.cx.sd.R.id.ll_back)
        llOne = view?.findViewById<LinearLayout>(com.cx.sd.R.id.ll_one)
        llTwo = view?.findViewById<LinearLayout>(com.cx.sd.R.id.ll_two)
        llThree = view?.findViewById<LinearLayout>(com.cx.sd.R.id.ll_three)
        llFour = view?.findViewById<LinearLayout>(com.cx.sd.R.id.ll_four)

        llBack?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               router.back()
            }
        })
        // The rows map to positions out of order: row one to 2, row two to 3, row four to 1, and
        // row three to 4. No branch matches 4, so row three shows the default biceps curl text.
        llOne?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showSportDescDialog(2)
            }
        })
        llTwo?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showSportDescDialog(3)
            }
        })
        llThree?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showSportDescDialog(4)
            }
        })
        llFour?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showSportDescDialog(1)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The class is nested rather than inner, so it holds only the dialog it is given and no
     * reference to the fragment.
     */
    class DismissClickListener(val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
}
