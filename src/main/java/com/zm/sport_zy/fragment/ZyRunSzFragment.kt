/*
 * Shows one of two fixed Chinese text articles in a fragment reached through the ARouter path
 * "/hw_run/zy_sz". onCreateView only inflates the layout; view lookup, the back-click handler and
 * the text are all set in onFragmentFirstVisible. The injector class in this package fills
 * position from the "position" argument, and position decides which text set fills the same five
 * text views.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cx.sd.R
import com.zm.common.BaseFragment

import kotlin.jvm.JvmField

@Route(path = "/hw_run/zy_sz")
class ZyRunSzFragment : BaseFragment() {
    /**
     * Selects the text set: 0 picks the first, any other value picks the second. The injector
     * overwrites the default 0 with the bundle's "position" int.
     */
    @Autowired
    @JvmField
    var position = 0
    /**
     * These view references stay null until onFragmentFirstVisible looks them up, so every use
     * goes through a safe call.
     */
    private var backLayout: LinearLayout? = null
    private var titleOne: AppCompatTextView? = null
    private var titleTwo: AppCompatTextView? = null
    private var title: AppCompatTextView? = null
    private var contentOne: AppCompatTextView? = null
    private var contentTwo: AppCompatTextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.hw_run_sz_fragment, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // If view is null here, every lookup yields null and the safe-call setters below do
        // nothing.
        backLayout = view?.findViewById(R.id.ll_back)
        titleOne = view?.findViewById(R.id.tv_title_one)
        titleTwo = view?.findViewById(R.id.tv_title_two)
        // The title view id comes from this module's own resources
        title = view?.findViewById(com.zm.sport_zy.R.id.tv_title)
        contentOne = view?.findViewById(R.id.tv_content_one)
        contentTwo = view?.findViewById(R.id.tv_content_two)
        backLayout?.setOnClickListener { router.back() }
        // Only an exact 0 takes this branch, so 1, 5 or -1 all show the second set.
        if (position == 0) {
            titleOne?.setText("哑铃飞鸟的3个好处")
            titleTwo?.setText("谁应该做哑铃飞鸟")
            // trimIndent removes the common leading indentation, so each line starts flush. The
            // blank lines between numbered points stay as paragraph breaks.
            contentOne?.setText("""
                1. 增加胸部肌肥大/围度
                孤立动作是进一步增强肌肉活动力和那些无法通过复合多关节的卧推训练计划得到额外负荷的特殊肌肉的好方法。在计划中加入哑铃飞鸟是一个增加肌肉做工的好办法，可以帮助你加强胸部块头和力量潜力。
                
                2. 增加胸肌训练维度
                哑铃飞鸟是一个很有价值的运动，可以为胸部训练增加另一个维度，通常有助于最大限度地加强整体胸肌的大小、细节和生长。多角度的哑铃飞鸟也可以帮助进一步刺激新的肌肉纤维和肥大。
                
                3. 孤立刺激胸肌
                虽然我们经常讨论获得最佳的力量和运动表现，从而进行多关节复合动作，但如果你是为了进一步发展或预防受伤而试图专门针对胸肌进行哑铃练习，那么哑铃飞鸟是很有价值的""".trimIndent())
            contentTwo?.setText("""
                1. 想增加力量
                可以带来胸肌肌肥大和肌肉生长，从事力量以及需要力量的运动的专业运动员可以从哑铃飞鸟中受益。除了用来强化卧推，哑铃飞鸟还可以用来提高力量产生和胸肌在末端范围的力量，并有助于受伤后恢复。
                
                2. 想健美
                哑铃飞鸟是一种强大的单关节胸部运动，可以用来增加胸肌肥大的发展。可以在主要的大重量动作之后做来最大限度地破坏肌肉纤维。此外，哑铃飞鸟也可以安排在训练一开始让肌肉预疲劳，帮助激活胸肌刺激肌肉生长。
                
                3. 一般健康目的
                大多数的健身计划都从多关节、复合运动中受益，而多关节的复合运动可以最大限度地增加肌肉生长和代谢压力。所以，哑铃飞鸟也并不是训练计划中不可或缺的""".trimIndent())
            // The page title changes along with the body text, so both must be updated together
            // when adding a new position.
            title?.setText("了解哑铃飞鸟")
        } else {
            titleOne?.setText("哑铃飞鸟训练步骤")
            titleTwo?.setText("训练目标和安排")
            contentOne?.setText("""
                1、哑铃飞鸟训练动作的准备姿势
                首先，我们需要将双脚踩实在地面上，并且臀部处于收紧的状态，将我们的腹部绷紧向内收，并且肩胛骨需要向后缩下沉，能够保证我们的上背部能够平贴在训练凳子上。
                这几点是哑铃飞鸟训练动作的基础准备姿势，除此之外，我们在举起哑铃的时候需要保证是掌心相对的方式举起哑铃。
                
                2、哑铃飞鸟训练动作的下落姿势
                当我们做好哑铃飞鸟训练动作的准备姿势时候，应该如何下落哑铃呢？将我们的两个手臂缓脉的张开，然后将手肘慢慢的弯曲，哑铃慢慢的下落。
                当训练动作到达最低点的时候，肘关节的角度大概呈现120度左右，并且当训练到达最低点的时候，我们是需要稍作停顿，加深肌肉的刺激的。
                
                3、哑铃飞鸟训练动作的推起姿势
                利用胸部的肌肉发力，让我们的上臂向身体中间的位置靠路，当我们训练动作到达最高点的时候，肘关节处于微微弯曲的状态。
                同样，当训练动作最高点的时候，可以保持一秒钟左右，加深肌肉的刺激，然后肩膀始终处于后缩以及下沉的状态的。""".trimIndent())
            contentTwo?.setText("""
                1. 一般力量训练——次数和组数
                对于一般的力量训练，完成更多组数更少次数。注意，过大的负重很容易使肩膀和胸肌紧张，只有当你用轻重量掌握了技巧之后才应该小心地尝试较大重量的飞鸟训练。
                组数：4-6组；次数：4-6次；组间休息：60-90秒
                
                2. 肌肉肥大次数和组数
                为了增加肌肉大小和肥大，可以采用下面的次数方式。
                组数：4-6组；次数：8-12次；组间休息：60-90秒（中等到大重量训练）
                
                3. 肌耐力——次数和组数
                想要训练更强大的肌耐力，我们建议更高的次数和/或更短的休息时间。
                组数：2-3组；次数：12次以上；组间休息：60-90秒""".trimIndent())
            title?.setText("完整信息")
        }
    }
}
