package repository

import androidx.lifecycle.MutableLiveData
import com.ys.peaswalk.repository.MainRepository
import data.DayHourEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The weather server calls that fill a caller's LiveData. */
object WeatherRepository {
    /** Loads the city's hour-by-hour forecast into [target]; a failed call leaves its value. */
    fun loadDayHour(city: String, target: MutableLiveData<DayHourEntity>) {
        // A new scope per call, tied to no lifecycle: the load runs on after the screen is gone.
        CoroutineScope(Dispatchers.IO).launch {
            // postValue because this runs on an IO thread; a null result posts nothing.
            MainRepository.data("/weather/day_hour?city=${MainRepository.encode(city)}", DayHourEntity::class.java)?.let { target.postValue(it) }
        }
    }
}
