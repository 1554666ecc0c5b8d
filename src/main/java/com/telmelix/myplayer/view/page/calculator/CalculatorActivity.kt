/*
 * Runs a calculator whose button presses build one input string, which is shown in valueInput, and
 * whose "=" also serves as the unlock check. onClick edits the string for each key and keeps at
 * most one trailing operator and one decimal point per number. On "=", the digits are first
 * compared with the saved password; otherwise the expression goes to evaluate, which parses it
 * into numbers and operators and computes it in BigDecimal. format turns every result back into
 * plain text so the user can keep typing after it.
 */
package com.telmelix.myplayer.view.page.calculator

import android.view.View
import android.widget.TextView
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Disguise screen: a working calculator. Typing the saved password and "=" returns RESULT_OK.
 * The password is saved as the text of a list of digits, e.g. "[1, 2, 3, 4]".
 */
class CalculatorActivity : BaseActivity(), View.OnClickListener {

    private val valueInput: TextView by lazy { findViewById(R.id.value_input) }
    private val valueInputEquation: TextView by lazy { findViewById(R.id.value_input_equation) }

    /**
     * Buttons that append text; btn_05 appends two zeros at once.
     */
    private val digits = mapOf(
        R.id.btn_0 to "0", R.id.btn_1 to "1", R.id.btn_2 to "2", R.id.btn_3 to "3", R.id.btn_4 to "4",
        R.id.btn_5 to "5", R.id.btn_6 to "6", R.id.btn_7 to "7", R.id.btn_8 to "8", R.id.btn_9 to "9",
        R.id.btn_05 to "00", R.id.btn_point to "."
    )
    /**
     * Each operator button appends a symbol that evaluate splits on, so these must be the
     * characters in OPERATORS.
     */
    private val operators = mapOf(
        R.id.btn_addition to '+', R.id.btn_subtraction to '-',
        R.id.btn_multiplication to '×', R.id.btn_division to '÷'
    )

    /**
     * The whole expression typed so far. onClick copies it into valueInput at the end of every
     * press.
     */
    private var input = ""

    override fun getLayoutId(): Int = R.layout.activity_calculator

    override fun initView() {
        (digits.keys + operators.keys + listOf(R.id.btn_ac, R.id.btn_delete, R.id.btn_percent, R.id.btn_equal))
            .forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    override fun onClick(v: View?) {
        val id = v?.id ?: return
        // The number being typed, after the last operator: for "12+3.5" it is "3.5", and for "12+"
        // it is empty.
        val number = input.takeLastWhile { it !in OPERATORS }
        when (id) {
            in digits -> {
                val key = digits.getValue(id)
                // A second point in the same number is ignored, and a point with no number yet
                // becomes "0.", so "12+" followed by "." gives "12+0.".
                if (key == "." && number.contains('.')) return
                input += if (key == "." && number.isEmpty()) "0." else key
            }
            in operators -> if (input.isNotEmpty()) {
                // A new operator replaces any trailing one, so "12+" followed by "×" gives "12×";
                // on empty input nothing is added.
                input = input.trimEnd { it in OPERATORS } + operators.getValue(id)
            }
            // Percent rewrites only the last number, so "50+20" becomes "50+0.2". A lone "." is
            // skipped because BigDecimal can't parse it.
            R.id.btn_percent -> if (number.isNotEmpty() && number != ".") {
                input = input.dropLast(number.length) + format(BigDecimal(number).divide(BigDecimal(100)))
            }
            R.id.btn_delete -> input = input.dropLast(1)
            R.id.btn_ac -> {
                input = ""
                valueInputEquation.text = ""
            }
            R.id.btn_equal -> {
                // Only an all-digit input counts as a password try: "1234" maps to
                // ["1","2","3","4"], whose toString "[1, 2, 3, 4]" is compared with the saved
                // text.
                if (input.isNotEmpty() && input.all { it.isDigit() } &&
                    input.map { it.toString() }.toString() == LamaiSettings.password) {
                    setResult(RESULT_OK)
                    finish()
                    return
                }
                // Trailing operators are dropped, so "12+" evaluates as "12"; the equation line
                // shows the expression that was actually run.
                val equation = input.trimEnd { it in OPERATORS }
                if (equation.isEmpty()) return
                valueInputEquation.text = equation
                // Division by zero throws ArithmeticException, which empties the input and shows
                // the error text instead of a result.
                input = try {
                    format(evaluate(equation))
                } catch (e: ArithmeticException) {
                    ""
                }
                if (input.isEmpty()) valueInputEquation.text = getString(R.string.calculator_error)
            }
        }
        valueInput.text = input
    }

    /** Leaving the lock leaves the app: the splash behind it goes on only after RESULT_OK. */
    override fun onBackPressed() {
        finishAffinity()
    }

    /**
     * 2.500 becomes "2.5", and 100 stays "100" rather than "1E+2" because toPlainString writes no
     * exponent.
     */
    private fun format(value: BigDecimal): String = value.stripTrailingZeros().toPlainString()

    /** Evaluates "12+7×3" with × and ÷ before + and -. */
    private fun evaluate(text: String): BigDecimal {
        // A leading sign (a negative result typed on) reads as 0 minus the number.
        val equation = if (text[0] in OPERATORS) "0$text" else text
        // Splitting "12+7×3" gives numbers [12, 7, 3] and ops [+, ×]; numbers always holds one
        // more entry than ops.
        val numbers = ArrayList<BigDecimal>()
        val ops = ArrayList<Char>()
        var start = 0
        equation.forEachIndexed { i, c ->
            if (c in OPERATORS) {
                numbers.add(BigDecimal(equation.substring(start, i)))
                ops.add(c)
                start = i + 1
            }
        }
        numbers.add(BigDecimal(equation.substring(start)))
        var i = 0
        // The first pass folds each × or ÷ into its left number and removes the operator, keeping
        // i in place so a chain keeps folding. [12, 7, 3] with [+, ×] becomes [12, 21] with [+].
        while (i < ops.size) {
            if (ops[i] == '×' || ops[i] == '÷') {
                numbers[i] = if (ops[i] == '×') numbers[i].multiply(numbers[i + 1])
                else numbers[i].divide(numbers[i + 1], 10, RoundingMode.HALF_UP)
                numbers.removeAt(i + 1)
                ops.removeAt(i)
            } else i++
        }
        var result = numbers[0]
        // The second pass applies + and - from left to right: 12 + 21 gives 33.
        ops.forEachIndexed { k, op -> result = if (op == '+') result + numbers[k + 1] else result - numbers[k + 1] }
        return result
    }

    companion object {
        /**
         * Shared by onClick and evaluate to tell operator characters apart from number characters.
         */
        private const val OPERATORS = "+-×÷"
    }
}
