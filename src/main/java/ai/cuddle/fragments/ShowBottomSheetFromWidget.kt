package ai.cuddle.fragments

/** Posted by the chart bridge when the widget asks for a bottom sheet: page [url] titled [title]. */
class ShowBottomSheetFromWidget(val source: String, val title: String, val url: String)
