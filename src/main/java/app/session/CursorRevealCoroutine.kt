package app.session

import geometry.Rect
import input.OffsetMapping
import input.TextFieldValue
import text.TextRanges
import view.RevealRequester

// Показывает на экране область у конца выделения; для пустого текста — прямоугольник высотой строки.
suspend fun runCursorRevealCoroutine(brinState: RevealRequester,
                                     selection: TextFieldValue,
                                     state: CallState2,
                                     result: TextLayoutHolder,
                                     offsetMap: OffsetMapping) {
    val spec = state.textSpec
    val layout = result.value
    // The selection end is mapped into transformed text, because the layout is built on that text.
    val offset = offsetMap.toTransformed(TextRanges.end(selection.selection))
    val rect = if (offset < layout.input.text.text.length) {
        layout.boundingBox(offset)
    } else if (offset != 0) {
        layout.boundingBox(offset - 1)
    } else {
        val size = TextSizes.defaultSize(spec.style, spec.density, spec.fontResolver)
        // The height is taken from the low 32 bits of the packed default size.
        Rect(0f, 0f, 1f, (size and 0xffffffffL).toInt())
    }
    brinState.reveal(rect)
}
