package com.ys.peaswalk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ys.peaswalk.viewmodule.MainViewModel
import com.zm.common.BaseFragment
import com.zm.sport_zy.util.StepManager
import data.DayHourEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import selviria.ad.util.LocationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The normal main page (route /app/index): today's steps and what the main screen's view model
 * loads (its observers here make the switchMap requests go out).
 */
class IndexFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.index_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        val steps = view.findViewById<TextView>(R.id.index_steps)
        // Shows the stored count at once; the callback below only updates it when the count
        // changes.
        steps.text = getString(R.string.index_steps, StepManager.loadTodaySteps())
        // StepManager keeps this callback after the page has gone: it reads the view's context, not the page's.
        StepManager.setTotalStepCallback { steps.text = steps.context.getString(R.string.index_steps, it) }
        // Observers are tied to the view's lifecycle, so they stop when this view is destroyed and
        // are attached again with a new view.
        viewModel.getCalendar().observe(viewLifecycleOwner, Observer {
            view.findViewById<TextView>(R.id.index_calendar).text = getString(R.string.index_calendar, it.date, it.yi, it.ji)
        })
        viewModel.getDayHour().observe(viewLifecycleOwner, Observer { view.findViewById<TextView>(R.id.index_day_hour).text = weather(it) })
        viewModel.getWeather().observe(viewLifecycleOwner, Observer { view.findViewById<TextView>(R.id.index_weather).text = weather(it) })
        viewModel.getAsyTimeLiveData().observe(viewLifecycleOwner, Observer {
            // Date takes milliseconds, so it.time is read as milliseconds. Locale.US keeps the
            // digits ASCII on any device language.
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(it.time))
            view.findViewById<TextView>(R.id.index_time).text = getString(R.string.index_time, time)
        })
        viewModel.getShareQrcode().observe(viewLifecycleOwner, Observer {
            view.findViewById<TextView>(R.id.index_share_code).text = getString(R.string.index_share_code, it.code)
        })
        viewModel.getShortCuts().observe(viewLifecycleOwner, Observer { list ->
            val rows = view.findViewById<LinearLayout>(R.id.index_short_cuts)
            // Each new list replaces the rows instead of being added after the old ones.
            rows.removeAllViews()
            for (item in list) {
                rows.addView(TextView(requireContext()).apply {
                    text = item.title
                    setPadding(0, 24, 0, 24)
                    // TaskPageFragment reads the "url" argument and loads it as its page.
                    setOnClickListener { router.push("/module_task/page", mapOf("url" to item.url)) }
                })
            }
        })
        // The geocoder may ask the network, so the city is looked up off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            // With no city, no weather request goes out and the weather line keeps its last value.
            val city = LocationHelper.instance.getCityName() ?: return@launch
            withContext(Dispatchers.Main) { viewModel.loadWeather(city) }
        }
    }

    /**
     * For a city C with entries (08:00, 20, sunny) and (09:00, 21, cloudy), this gives "C\n08:00
     * 20° sunny\n09:00 21° cloudy".
     */
    private fun weather(entity: DayHourEntity) =
        entity.city + "\n" + entity.list.joinToString("\n") { "${it.time} ${it.temp}° ${it.weather}" }
}
