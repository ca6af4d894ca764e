/*
 * Shows the app's stored log as a scrolling list with each line coloured by a tag it carries.
 * onCreate sets up the views and a reversed linear layout, then loads once. While the activity is
 * started, a coroutine calls loadLogs every five seconds, and the reload button calls it on
 * demand. Each load empties the adapter, reads the whole log through LogManager on the IO
 * dispatcher, reverses the lines, keeps at most 10000, and hands them to the adapter in chunks of
 * 100 on the main thread. The adapter holds the lines and builds each row's coloured text when the
 * row is bound.
 */
package com.mirefen.app

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LogViewerActivity : AppCompatActivity() {
    private lateinit var logRecyclerView: RecyclerView
    private lateinit var clearButton: Button
    private lateinit var reloadButton: ImageButton
    private lateinit var progressBar: ProgressBar
    private lateinit var logAdapter: LogAdapter
    /**
     * Periodic refresh loop. It is started in onStart and cancelled in onStop, so polling runs
     * only while the activity is started.
     */
    private var logUpdateJob: Job? = null
    /**
     * The load currently in flight. loadLogs cancels it before launching a new one.
     */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_log_viewer)

        // Edge-to-edge drawing lets content reach under the system bars, so the root view is
        // padded by their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        logRecyclerView = findViewById(R.id.logRecyclerView)
        clearButton = findViewById(R.id.clearLogsButton)
        reloadButton = findViewById(R.id.reloadButton)
        progressBar = findViewById(R.id.progressBar) // Ensure you have a progress bar in your XML

        logAdapter = LogAdapter()
        logRecyclerView.adapter = logAdapter
        // reverseLayout puts adapter position 0 at the bottom edge, and the reversed line list
        // puts the last stored line at position 0.
        val layoutManager = LinearLayoutManager(this).apply {
            reverseLayout = true // Показывать новые логи сверху
            stackFromEnd = true // Прокручивать к последнему элементу
        }
        logRecyclerView.layoutManager = layoutManager

        // onStart runs right after this, and its polling loop calls loadLogs at once, which
        // cancels this first load.
        loadLogs()

        clearButton.setOnClickListener {
            LogManager.clearLogs(this)
            logAdapter.clearLogs()
            Toast.makeText(this, "Logs cleared", Toast.LENGTH_SHORT).show()
        }

        reloadButton.setOnClickListener {
            loadLogs()
        }
    }

    override fun onStart() {
        super.onStart()
        startAutoLogUpdates()
    }

    override fun onStop() {
        super.onStop()
        // Polling stops while the activity is stopped, and onStart starts it again.
        logUpdateJob?.cancel()
    }

    private fun startAutoLogUpdates() {
        // Cancelling first means a repeated onStart never leaves two loops running.
        logUpdateJob?.cancel()
        logUpdateJob = lifecycleScope.launch {
            while (isActive) {
                // loadLogs only launches a job and returns, so the delay counts from that launch.
                // A load lasting over 5 s is cancelled by the next pass.
                loadLogs()
                delay(5000) // Check for new logs every 5 seconds
            }
        }
    }

    private fun loadLogs() {
        // A new load cancels the one still running, so two passes never append the same lines twice.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            progressBar.visibility = View.VISIBLE
            // The list is emptied before reading, so each pass rebuilds it from scratch rather
            // than merging new lines.
            logAdapter.clearLogs()  // Clear existing logs

            try {
                // Launch on IO Dispatcher for file I/O operations
                flow {
                    // For example, a 25,000-line log is reversed and cut to its last 10,000 lines,
                    // then emitted as 100 chunks of 100. A trailing newline leaves an empty
                    // string, which becomes the first row after reversing.
                    LogManager.getLogs(this@LogViewerActivity)
                        .split("\n")
                        .reversed() // Новые логи сверху
                        .take(10000) // Только последние 10000 строк (отображаемых, а не хранимых)
                        .chunked(100) // Отдавать логи порциями по 100 строк
                        .forEach { logChunk ->
                            emit(logChunk)
                        }
                }
                    .flowOn(Dispatchers.IO) // Flow execution on IO thread
                    .collect { logsChunk ->
                        // Switch back to Main to update the UI
                        withContext(Dispatchers.Main) {
                            logAdapter.addLogs(logsChunk)
                            // Runs after every chunk, keeping position 0, the last stored line, in
                            // view.
                            logRecyclerView.scrollToPosition(0) // Прокручивать к последнему элементу
                        }
                    }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@LogViewerActivity, "Error loading logs: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            } finally {
                withContext(Dispatchers.Main) {
                    // Runs whether the flow finished or threw, so the bar is hidden in both cases.
                    progressBar.visibility = View.GONE
                }
            }
        }
    }


    class LogAdapter : RecyclerView.Adapter<LogAdapter.LogViewHolder>() {
        /**
         * Order here equals adapter position. It is changed only by addLogs and clearLogs, which
         * are called from the main thread.
         */
        private val logs = mutableListOf<String>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)
            val textView = view.findViewById<TextView>(android.R.id.text1)
            textView.textSize = 14f
            // This value is in pixels, not dp.
            textView.minHeight = 50
            return LogViewHolder(view)
        }

        override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
            val logEntry = logs[position]
            val spannable = SpannableStringBuilder()
            // A fresh builder per bind means the span covers exactly this one line.
            applyLogColor(spannable, logEntry)
            holder.logTextView.text = spannable
        }

        override fun getItemCount(): Int = logs.size

        fun addLogs(newLogs: List<String>) {
            // New items start at the old size. With 200 lines present, a 100-line chunk inserts
            // positions 200 to 299.
            val startPosition = logs.size
            logs.addAll(newLogs)
            notifyItemRangeInserted(startPosition, newLogs.size)
        }

        fun clearLogs() {
            val size = logs.size
            logs.clear()
            // The size is read before the clear because notifying needs the old count. With an
            // empty list this notifies an empty range.
            notifyItemRangeRemoved(0, size)
        }

        /**
         * The first matching tag in the when picks the colour, so a line holding both the CRASH
         * and INFO tags is red. All four tags are still rewritten in the text, and untagged lines
         * stay black.
         */
        private fun applyLogColor(spannable: SpannableStringBuilder, log: String) {
            // Определение цвета на основе содержимого лога
            val color = when {
                log.contains("[CRASH|RED]") -> android.graphics.Color.RED      // Ошибки краша
                log.contains("[ERROR|ORANGE]") -> android.graphics.Color.parseColor("#FFA500") // Ошибки ORANGE
                log.contains("[INFO|CYAN]") -> android.graphics.Color.CYAN     // Информационные сообщения
                log.contains("[SUCCESS|GREEN]") -> android.graphics.Color.GREEN // Успешные операции
                else -> android.graphics.Color.BLACK                           // Цвет по умолчанию
            }

            // Удаление кода цвета из лога
            val logEntry = log.replace("[CRASH|RED]", "[CRASH]")
                .replace("[ERROR|ORANGE]", "[ERROR]")
                .replace("[INFO|CYAN]", "[INFO]")
                .replace("[SUCCESS|GREEN]", "[SUCCESS]")

            // Добавление текста с цветом
            val start = spannable.length
            spannable.append(logEntry)
            val end = spannable.length
            // With an exclusive-exclusive span, text inserted at either edge does not take the
            // colour.
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        class LogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The view is looked up once per holder, so binding does not repeat findViewById.
             */
            val logTextView: TextView = itemView.findViewById(android.R.id.text1)
        }
    }
}
