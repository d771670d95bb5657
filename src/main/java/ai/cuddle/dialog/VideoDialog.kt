/*
 * Plays a video from a URL passed in the fragment arguments inside a full-screen dialog. onCreate
 * reads the URL and onCreateView inflates the binding. onActivityCreated then hands the parsed URI
 * to the VideoView and starts playback, and onStart stretches the window to fill the screen.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.FragmentVideoDialogBinding
import ai.cuddle.salespulse.R
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Argument key under which the caller must put the video URL that onCreate reads.
 */
private const val ARG_VIDEO_URL = "param1"
private const val ARG_PARAM2 = "param2"

class VideoDialog : DialogFragment() {

    private var videoUrl: String? = null
    lateinit var binding: FragmentVideoDialogBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        // Relies on onCreateView having set binding, which the fragment lifecycle runs before this
        // callback.
        val uri = Uri.parse(videoUrl)
        binding.videoView.setVideoURI(uri)
        binding.videoView.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            videoUrl = it.getString(ARG_VIDEO_URL)
            it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentVideoDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {

    }
}
