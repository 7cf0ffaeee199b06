/*
 * Runs an animated screen with forty lights that blink red and green, a picture slideshow, buttons
 * that play bell and sankh sounds from the assets, a mala that drops in on a button, a lamp that
 * circles during aarti, and flowers that fall on a staggered schedule. onCreateView inflates the
 * layout, wires the buttons and starts the light and slideshow timers. Between onResume and
 * onPause, three receivers let broadcasts restart the slideshow with a stored interval, start or
 * stop the lamp, and toggle the flowers. Timer tasks run on their own threads, hop to the UI
 * thread through runOnUiThread, and skip the tick when the fragment has no activity.
 * setImageSwitching must have loaded the falling animations before the flower receiver runs, and
 * onDestroyView cancels the timers.
 */
package ishan.shree.suktam;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class PhotoFragment extends Fragment {

    public static final String TAG = PhotoFragment.class.getSimpleName();	// tag for logging
    /**
     * Static, so this flame frame index is shared by every instance of the fragment and survives a
     * new view. The aarti receiver keeps it between 0 and 4.
     */
    public static int countpictures = 0;	// counter for aarti flame images

    /**
     * Slideshow period in milliseconds. A SWITCH_IMAGE broadcast replaces it with the "Timer"
     * preference and passes it to setImageSwitching.
     */
    public int timeInterval = 1000;	// time interval of image source
    /**
     * Kept modulo the picture array length, so it stays between 0 and 4. A restarted slideshow
     * resumes from the current picture instead of going back to the first.
     */
    private int intCountpictures = 0;	// counter for image source
    /**
     * True while the falling flowers are stopped. Each flower broadcast flips it, so broadcasts
     * alternate between starting and stopping the flowers.
     */
    boolean flower_Status = true;	// flag to display the flowers again
    private MediaPlayer bellFirstPlayer, bellSecondPlayer, sankhPlayer, middleBellPlayer;
    // Frees a bell or sankh player once its sound has played.
    private final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };
    // Array of image resources for the slideshow
    private int[] intArrayPictures = new int[] {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e };

    /**
     * 1 means the next light tick paints even lights red and odd lights green, and 0 means the
     * reverse. Every tick flips it.
     */
    private int intKeyvalueLights = 1;	// on/off variable for bell lights
    /**
     * 0 while the mala is hidden and 1 while it is shown. Each click of the flower button flips
     * it.
     */
    private int intKeyvalueMala = 0;	// on/off variable for mala
    public Timer timerLights;		// timer for bell lights
    public Timer timerPictures;    // timer for normal image source
    /**
     * timerPictures_flame stays null until the first aarti start. The four leaf timers are made in
     * onCreateView and remade on every flower start.
     */
    Timer timerPictures_flame, timerFallingLeaves1, timerFallingLeaves2, timerFallingLeaves3, timerFallingLeaves4;    // timers for animated image sources

    // Animation objects
    private Animation animationBell, animationButtons, animationMiddleBell, animationSecondBell, malaAnimation, fallingAnimation1, fallingAnimation2, fallingAnimation3, fallingAnimation4;
    Animation anim_flame, anim_lamp;

    // broadcast receivers
    BroadcastReceiver myReceiver = new MyReceiver();
    BroadcastReceiver myReceiverStartStopAarti = new MyReceiverStartStopAarti();
    BroadcastReceiver myReceiverStopStartFlower = new MyReceiverStopStartFlower();

    // declare widgets
    private ImageView iv_light_0,iv_light_1,iv_light_2, iv_light_3, iv_light_4, iv_light_5,iv_light_6,iv_light_7,iv_light_8,iv_light_9,iv_light_10,iv_light_11,iv_light_12,iv_light_13,iv_light_14,iv_light_15,iv_light_16,iv_light_17,iv_light_18,iv_light_19,iv_light_20,iv_light_21,iv_light_22,iv_light_23,iv_light_24,iv_light_25,iv_light_26,iv_light_27,iv_light_28,iv_light_29,iv_light_30,iv_light_31,iv_light_32,iv_light_33,iv_light_34,iv_light_35,iv_light_36,iv_light_37,iv_light_38,iv_light_39;
    private Button btn_bell_first, btn_sankh, btn_flower;
    public Button btn_bell_second, btn_middle_bell;
    private ImageView iv_pictures,iv_mala,iv_falling_leaves_1,iv_falling_leaves_2,iv_falling_leaves_3,iv_falling_leaves_4;
    ImageView iv_lamp_flame,iv_lamp_aarti;


    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    // --------------------------------------------------
    // Fragment functions
    // --------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    // Builds the view, sets up buttons, lights, mala and the slideshow
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These idle timers give the cancel calls in onDestroyView and in the flower receiver an
        // object to act on before any flower start has happened.
        timerFallingLeaves1 = new Timer();    //timer for animated falling flowers
        timerFallingLeaves2 = new Timer();    //timer for animated falling flowers
        timerFallingLeaves3 = new Timer();    //timer for animated falling flowers
        timerFallingLeaves4 = new Timer();    //timer for animated falling flowers
        // The lamp views are looked up in the activity's layout, not in the view inflated below.
        // The aarti receiver looks them up again on each broadcast.
        iv_lamp_flame = (ImageView) getActivity().findViewById(R.id.iv_flame_aarti); // image of flame of lamp
        iv_lamp_aarti = (ImageView) getActivity().findViewById(R.id.iv_lamp_aarti);  // image of lamp
        View v=inflater.inflate(R.layout.photo_fragment, container, false);

        //------------------------------------------------------
        // define animations
        //------------------------------------------------------
        // Buttons click animation.
        animationButtons=new AlphaAnimation(1, 0); //to change visibility from visible to invisible
        // Fades a button from opaque to fully transparent at a steady rate. The sankh and flower
        // buttons share this animation.
        animationButtons.setDuration(2000); //2 seconds
        animationButtons.setInterpolator(new LinearInterpolator());
        animationButtons. setRepeatMode(Animation.REVERSE); //change visibility of bolt between visible and invisible

        //bell animation on bell button click
        animationBell = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        animationSecondBell = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        animationMiddleBell = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);

        //------------------------------------------------------
        // Sound
        //------------------------------------------------------
        bellFirstPlayer= new MediaPlayer();
        bellSecondPlayer= new MediaPlayer();
        sankhPlayer= new MediaPlayer();
        middleBellPlayer= new MediaPlayer();

        //------------------------------------------------------
        // Buttons
        //------------------------------------------------------
        btn_bell_first = (Button)v.findViewById(R.id.btn_bell_first);
        btn_bell_second = (Button)v.findViewById(R.id.btn_bell_second);
        btn_middle_bell = (Button)v.findViewById(R.id.btn_middle_bell);
        btn_sankh = (Button)v.findViewById(R.id.btn_sankh);
        btn_flower = (Button)v.findViewById(R.id.btn_flower);

        //------------------------------------------------------
        // Initialise Image resources Images
        //------------------------------------------------------
        iv_light_0 = (ImageView)v.findViewById(R.id.iv_light_1);
        iv_light_1 = (ImageView)v.findViewById(R.id.iv_light_2);
        iv_light_2 = (ImageView)v.findViewById(R.id.iv_light_3);
        iv_light_3 = (ImageView)v.findViewById(R.id.iv_light_4);
        iv_light_4 = (ImageView)v.findViewById(R.id.iv_light_5);
        iv_light_5 = (ImageView)v.findViewById(R.id.iv_light_6);
        iv_light_6 = (ImageView)v.findViewById(R.id.iv_light_7);
        iv_light_7 = (ImageView)v.findViewById(R.id.iv_light_8);
        iv_light_8 = (ImageView)v.findViewById(R.id.iv_light_9);
        iv_light_9 = (ImageView)v.findViewById(R.id.iv_light_10);
        iv_light_20 = (ImageView)v.findViewById(R.id.iv_light_21);
        iv_light_21 = (ImageView)v.findViewById(R.id.iv_light_22);
        iv_light_22 = (ImageView)v.findViewById(R.id.iv_light_23);
        iv_light_23 = (ImageView)v.findViewById(R.id.iv_light_24);
        iv_light_24 = (ImageView)v.findViewById(R.id.iv_light_25);
        iv_light_25 = (ImageView)v.findViewById(R.id.iv_light_26);
        iv_light_26 = (ImageView)v.findViewById(R.id.iv_light_27);
        iv_light_27 = (ImageView)v.findViewById(R.id.iv_light_28);
        iv_light_28 = (ImageView)v.findViewById(R.id.iv_light_29);
        iv_light_29 = (ImageView)v.findViewById(R.id.iv_light_30);
        iv_light_10 = (ImageView)v.findViewById(R.id.iv_light_11);
        iv_light_11 = (ImageView)v.findViewById(R.id.iv_light_12);
        iv_light_12 = (ImageView)v.findViewById(R.id.iv_light_13);
        iv_light_13 = (ImageView)v.findViewById(R.id.iv_light_14);
        iv_light_14 = (ImageView)v.findViewById(R.id.iv_light_15);
        iv_light_15 = (ImageView)v.findViewById(R.id.iv_light_16);
        iv_light_16 = (ImageView)v.findViewById(R.id.iv_light_17);
        iv_light_17 = (ImageView)v.findViewById(R.id.iv_light_18);
        iv_light_18 = (ImageView)v.findViewById(R.id.iv_light_19);
        iv_light_19 = (ImageView)v.findViewById(R.id.iv_light_20);
        iv_light_30 = (ImageView)v.findViewById(R.id.iv_light_31);
        iv_light_31 = (ImageView)v.findViewById(R.id.iv_light_32);
        iv_light_32 = (ImageView)v.findViewById(R.id.iv_light_33);
        iv_light_33 = (ImageView)v.findViewById(R.id.iv_light_34);
        iv_light_34 = (ImageView)v.findViewById(R.id.iv_light_35);
        iv_light_35 = (ImageView)v.findViewById(R.id.iv_light_36);
        iv_light_36 = (ImageView)v.findViewById(R.id.iv_light_37);
        iv_light_37 = (ImageView)v.findViewById(R.id.iv_light_38);
        iv_light_38 = (ImageView)v.findViewById(R.id.iv_light_39);
        iv_light_39 = (ImageView)v.findViewById(R.id.iv_light_40);

        // set image array for lights
        final ImageView[] iv_array_lights = new ImageView[] {
                iv_light_0,iv_light_1,iv_light_2,iv_light_3,iv_light_4, iv_light_5,iv_light_6,iv_light_7,iv_light_8,iv_light_9,
                iv_light_10,iv_light_11,iv_light_12,iv_light_13,iv_light_14,
                iv_light_15,iv_light_16,iv_light_17,iv_light_18,iv_light_19,
                iv_light_20,iv_light_21,iv_light_22,iv_light_23,iv_light_24,
                iv_light_25,iv_light_26,iv_light_27,iv_light_28,iv_light_29,
                iv_light_30,iv_light_31,iv_light_32,iv_light_33,iv_light_34,
                iv_light_35,iv_light_36,iv_light_37,iv_light_38,iv_light_39   };


        // Initialize falling flower images
        iv_falling_leaves_1= (ImageView)v.findViewById(R.id.iv_falling_leaves_1);
        iv_falling_leaves_2= (ImageView)v.findViewById(R.id.iv_falling_leaves_2);
        iv_falling_leaves_3= (ImageView)v.findViewById(R.id.iv_falling_leaves_3);
        iv_falling_leaves_4= (ImageView)v.findViewById(R.id.iv_falling_leaves_4);
        iv_falling_leaves_1.setImageResource(R.drawable.gone_picture);
        iv_falling_leaves_2.setImageResource(R.drawable.gone_picture);
        iv_falling_leaves_3.setImageResource(R.drawable.gone_picture);
        iv_falling_leaves_4.setImageResource(R.drawable.gone_picture);

        // Starts blinking at once and ticks every 200 ms. The pattern swaps on each tick, so any
        // one light changes colour five times a second.
        timerLights = new Timer();
        try{
            timerLights.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // This task runs on the Timer thread. When the fragment is detached,
                    // getActivity() returns null and the tick is skipped instead of touching
                    // views.
                    if (getActivity()!=null) {
                        getActivity().runOnUiThread (new Runnable() { //run on ui thread
                            @Override
                            public void run() {

                                // Indices 0 to 39 cover all forty lights. Stepping by 2 from 0
                                // paints the even lights, and stepping by 2 from 1 paints the odd
                                // ones.
                                if(intKeyvalueLights==1){
                                    for(int i = 0; i<= 39; i=i+2){
                                        iv_array_lights[i].setImageResource(R.drawable.light_red_picture);
                                    }
                                    for(int i = 1; i<= 39; i=i+2){
                                        iv_array_lights[i].setImageResource(R.drawable.light_green_picture);
                                    }
                                }else{
                                    // Every light is first painted green, then the odd ones are
                                    // repainted red. This leaves even lights green and odd lights
                                    // red, the inverse of the branch above. For example, light 4
                                    // is red on one tick and green on the next.
                                    for(int i = 0; i<= 39 ; i=i+1){
                                        iv_array_lights[i].setImageResource(R.drawable.light_green_picture);
                                    }
                                    for(int i = 1; i<= 39; i=i+2){
                                        iv_array_lights[i].setImageResource(R.drawable.light_red_picture);
                                    }
                                }
                                if (intKeyvalueLights==1) intKeyvalueLights=0;
                                else intKeyvalueLights=1;

                            }
                        });}}}, 0, 200);
        }catch(Exception e){
            e.printStackTrace();}

        //------------------------------------------------------
        // OnClickListeners
        //------------------------------------------------------
        // button to ring first bell plays the bell sound and shows bell animation
        btn_bell_first.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new player is created on each click, so quick repeated clicks can make the
                // sounds overlap; each is released when its sound ends.
                bellFirstPlayer = new MediaPlayer();
                bellFirstPlayer.setOnCompletionListener(releaseWhenDone);
                try{
                    // The asset is opened anew on each click. The descriptor can be closed right
                    // after setDataSource, and prepare() then loads the sound synchronously so
                    // that start() can play it.
                    AssetFileDescriptor afd = getActivity().getAssets().openFd("bell_sound.mp3");
                    bellFirstPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                    afd.close();
                    bellFirstPlayer.prepare();
                }catch(Exception e) {
                    e.printStackTrace();}
                bellFirstPlayer.start();
                btn_bell_first.startAnimation(animationBell);
            }
        });
        // middle button to ring bell plays the bell sound and shows bell animation
        btn_middle_bell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Follows the same sequence as the first bell: a new player, the release listener,
                // the bell asset, prepare, start, then the rotate animation on this button.
                middleBellPlayer = new MediaPlayer();
                middleBellPlayer.setOnCompletionListener(releaseWhenDone);
                try{
                    AssetFileDescriptor afd= getActivity().getAssets().openFd("bell_sound.mp3");
                    middleBellPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                    afd.close();
                    middleBellPlayer.prepare();
                }catch(Exception e) {
                    e.printStackTrace();}
                middleBellPlayer.start();
                btn_middle_bell.startAnimation(animationMiddleBell);
            }
        });
        // button to ring second bell plays the same bell sound and shows bell animation
        btn_bell_second.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                bellSecondPlayer = new MediaPlayer();
                bellSecondPlayer.setOnCompletionListener(releaseWhenDone);
                try{
                    AssetFileDescriptor afd = getActivity().getAssets().openFd("bell_sound.mp3");
                    bellSecondPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                    afd.close();
                    bellSecondPlayer.prepare();
                }catch(Exception e) {
                    e.printStackTrace();}
                bellSecondPlayer.start();
                btn_bell_second.startAnimation(animationSecondBell);
            }
        });
        // button to ring sankh plays the  sound and shows animation
        btn_sankh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The sankh sound comes from its own asset. IllegalStateException has its own
                // catch but is handled the same way as any other exception: it is printed.
                sankhPlayer= new MediaPlayer();
                sankhPlayer.setOnCompletionListener(releaseWhenDone);
                try{
                    AssetFileDescriptor afd = getActivity().getAssets().openFd("sankh_sound.mp3");
                    sankhPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                    afd.close();
                    sankhPlayer.prepare();
                }catch(IllegalStateException e) {
                    e.printStackTrace();}
                catch(Exception e) {
                    e.printStackTrace();}
                sankhPlayer.start();
                btn_sankh.startAnimation(animationButtons);
            }
        });

        //------------------------------------------------------
        // Image view for mala
        //------------------------------------------------------

        // Initialize falling picture
        malaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        // The mala starts out GONE. The first click makes it VISIBLE, and later clicks only swap
        // its image and height, so it stays VISIBLE.
        iv_mala= (ImageView)v.findViewById(R.id.iv_mala);
        iv_mala.setVisibility(View.GONE);
        // Initialize a falling mala on click of the flower button
        btn_flower.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (intKeyvalueMala==0){
                    iv_mala.setImageResource(R.drawable.mala_picture);
                    // Height is set in raw pixels on the existing layout params: 460 while the
                    // mala is shown. The hide branch sets it back to 0.
                    iv_mala.getLayoutParams().height= 460;
                    iv_mala.setVisibility(View.VISIBLE);
                    iv_mala.startAnimation(malaAnimation);
                    intKeyvalueMala = 1;
                    btn_flower.startAnimation(animationButtons);
                }else {
                    // Hiding swaps in gone_picture and collapses the height instead of changing
                    // visibility. It plays no fade on the button.
                    iv_mala.setImageResource(R.drawable.gone_picture);
                    iv_mala.getLayoutParams().height=0;
                    intKeyvalueMala = 0;
                }}
        });

        //------------------------------------------------------
        // Initialize/call continuous changing images (slideshow)
        //------------------------------------------------------
        iv_pictures = (ImageView)v.findViewById(R.id.iv_pictures);
        // Starts the slideshow with the default 1000 ms period. This call also loads the
        // falling-leaf animations that the flower receiver needs later.
        setImageSwitching(timeInterval);

        return v;
    }

    //-----------------------------------------------------------------
    //  Image switching with user defined time interval
    //-----------------------------------------------------------------
    void setImageSwitching(int timeInterval){
        // set image changing
        timerPictures = new Timer();
        // Each call makes a new Timer and stores it in timerPictures, so the caller must cancel
        // the previous one first, as MyReceiver does. The first switch comes 1000 ms after the
        // call, then one every timeInterval ms. A period of 0 or less makes scheduleAtFixedRate
        // throw IllegalArgumentException; it is printed, and no slideshow runs.
        try{
            // scheduleatfixedrate(functionTimerTask(),startingtime, frequency)
            timerPictures.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity()!=null) {
                        getActivity().runOnUiThread (new Runnable() {
                            @Override
                            public void run() {
                                // With five pictures the index runs 0, 1, 2, 3, 4, 0 and so on.
                                // The modulo in the next line keeps it below the length, so this
                                // check holds on every tick.
                                if (intCountpictures < intArrayPictures.length){
                                    iv_pictures.setImageResource(intArrayPictures[intCountpictures]);
                                    intCountpictures = (intCountpictures + 1) % intArrayPictures.length;
                                }}});}}},1000, timeInterval);
        }catch(Exception e){e.printStackTrace();}

        // load falling leaves animations, once, so a new interval keeps the flowers' end listeners
        if (fallingAnimation1 == null) {
            fallingAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_leaves);
            fallingAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_leaves);
            fallingAnimation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_leaves);
            fallingAnimation4 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_leaves);
        }
    }
    //-----------------------------------------------------------------
    // Stopping the view's timers with it; onCreateView makes new ones
    //-----------------------------------------------------------------
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each new view gets its own timers, so the old ones are stopped here. Calling
        // Timer.cancel() on a timer that is already cancelled, such as a stopped flower timer,
        // does nothing.
        timerLights.cancel();
        timerPictures.cancel();
        timerFallingLeaves1.cancel();
        timerFallingLeaves2.cancel();
        timerFallingLeaves3.cancel();
        timerFallingLeaves4.cancel();
        if (timerPictures_flame != null) timerPictures_flame.cancel();
    }
    //-----------------------------------------------------------------
    // Registering Broadcast receivers
    //-----------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // Action names carry the package name as a prefix, so a sender must build the same
        // strings, such as packageName + ".SWITCH_IMAGE". Because registration happens here and
        // removal happens in onPause, the receivers act only while the fragment is resumed, and
        // their onReceive runs on the main thread.
        getActivity().registerReceiver(myReceiver, new IntentFilter(getActivity().getPackageName() + ".SWITCH_IMAGE"));
        getActivity().registerReceiver(myReceiverStartStopAarti, new IntentFilter(getActivity().getPackageName() + ".START_STOP_AARTI"));
        getActivity().registerReceiver(myReceiverStopStartFlower, new IntentFilter(getActivity().getPackageName() + ".STOPANDSTART_FALLING_FLOWER"));
    }
    //-----------------------------------------------------------------
    // UnRegistering Broadcast receivers
    //-----------------------------------------------------------------
    @Override
    public void onPause() {
        super.onPause();
        // This must mirror onResume exactly, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(myReceiver);
        getActivity().unregisterReceiver(myReceiverStartStopAarti);
        getActivity().unregisterReceiver(myReceiverStopStartFlower);
    }
    //-----------------------------------------------------------------
    //  Aarti animation - moves the view along a circle of radius r
    //-----------------------------------------------------------------
    @SuppressLint("FloatMath")
    public class MyAnimation extends Animation {
        private View view;
        private float r;
        private float cx, cy;
        private float prevX, prevY;

        /**
         * r is the radius of the circle in pixels. The aarti receiver passes 130.
         */
        public MyAnimation(View view, float r) {
            this.view = view;
            this.r = r;
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        @Override
        public void initialize (int width, int height,
                                int parentWidth, int parentHeight) {
            // width and height are the animated view's own size, so the centre lies at the view's
            // right and bottom edges. prev starts at that centre, so the first drawn frame steps
            // out by about r.
            cx = view.getLeft() + width;
            cy = view.getTop() + height;
            prevX = cx;
            prevY = cy;
        }

        @SuppressLint("FloatMath")
        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // A time of 0 leaves prevX and prevY unchanged. With REVERSE repeats, time also comes
            // back to 0 at the end of each backward pass.
            if(interpolatedTime == 0) return;
            // Maps time 0 to 1 onto 0 to 360 degrees: 0.25 gives 90, 0.5 gives 180, and 1.0 gives
            // 720 % 360 = 0, the starting point again. On a reversed pass time runs from 1 back to
            // 0, so the angle runs backwards.
            float angleDeg = (interpolatedTime * 360.0F + 360.0F) % 360.0F;
            float angleRad = (float) Math.toRadians(angleDeg);
            // This is a point on the circle of radius r around (cx, cy). Screen y grows downwards,
            // so a rising angle moves clockwise on screen.
            float x = (float) (cx + Math.cos(angleRad)*r);
            float y = (float) (cy + Math.sin(angleRad)*r);
            // The matrix gets the step from the previous point to this one, not the absolute
            // position on the circle, and setTranslate replaces any earlier translation. For
            // example, with r = 130, going from 0 degrees (cx+130, cy) to 90 degrees (cx, cy+130)
            // gives an offset of (130, -130).
            float offsetX = prevX - x;
            float offsetY = prevY - y;
            prevX = x;
            prevY = y;
            t.getMatrix().setTranslate(offsetX, offsetY);
        }     }

    //-----------------------------------------------------------------
    // Broadcast receiver that reloads the interval and restarts the image switching
    //-----------------------------------------------------------------
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the interval from the default shared preferences under "Timer", falling back
            // to 1000 ms when the key is absent. The intent's extras are not read.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            timeInterval = sharedPreferences.getInt("Timer",1000);
            // Cancel first, because setImageSwitching replaces timerPictures with a new Timer and
            // the old one would keep running at the old period. intCountpictures is kept, so the
            // slides continue from the current picture.
            timerPictures.cancel();
            setImageSwitching(timeInterval);
        }
    }

    //--------------------------------------------------------------------------------------------
    //  Broadcast receiver to start/stop animation for aarti
    //--------------------------------------------------------------------------------------------
    public class MyReceiverStartStopAarti extends BroadcastReceiver{

        // create array with pictures
        public int[] arrayFlame_aarti = new int[] {
                R.drawable.flame_aarti1, R.drawable.flame_aarti2, R.drawable.flame_aarti3,
                R.drawable.flame_aarti4, R.drawable.flame_aarti5     };

        @Override
        public void onReceive(Context context, Intent intent) {

            // Looked up again on each broadcast. The flame timer task below reads these same
            // fields.
            iv_lamp_flame = (ImageView)getActivity().findViewById(R.id.iv_flame_aarti);
            iv_lamp_aarti = (ImageView)getActivity().findViewById(R.id.iv_lamp_aarti);

            // A missing "aarti" extra counts as false, so an intent without it takes the stop
            // branch.
            boolean status = intent.getBooleanExtra("aarti", false);

            // start animation if aarti is being played
            if(status == true){
                iv_lamp_aarti.setVisibility(View.VISIBLE);
                iv_lamp_aarti.setBackgroundResource(R.drawable.lamp1);
                iv_lamp_flame.setVisibility(View.VISIBLE);

                // The lamp and the flame each get their own MyAnimation with matching radius,
                // duration and repeat settings, so they move together. Each does a 6-second pass
                // forward, then one back, without end.
                anim_lamp = new MyAnimation(iv_lamp_aarti, 130.0F);
                anim_lamp.setDuration(6000);
                anim_lamp.setRepeatMode(Animation.REVERSE);
                anim_lamp.setRepeatCount(Animation.INFINITE);
                iv_lamp_aarti.startAnimation(anim_lamp);

                anim_flame = new MyAnimation(iv_lamp_flame, 130.0F);
                anim_flame.setDuration(6000);
                anim_flame.setRepeatMode(Animation.REVERSE);
                anim_flame.setRepeatCount(Animation.INFINITE);
                iv_lamp_flame.startAnimation(anim_flame);

                // Each start makes a new Timer and stores it in this field. The stop branch
                // cancels whichever timer this field holds.
                timerPictures_flame = new Timer();  // set timer for animated images

                try{ timerPictures_flame
                    // scheduleatfixedrate(functionTimerTask(),startingtime, frequency)
                        .scheduleAtFixedRate (
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (getActivity()!=null) {
                                            getActivity().runOnUiThread (new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Advances one flame frame every 50 ms, after a
                                                    // first delay of 50 ms, so the five frames loop
                                                    // every 250 ms. Because the counter is static, it
                                                    // resumes from the frame it last reached.
                                                    if (countpictures < arrayFlame_aarti.length){
                                                        iv_lamp_flame.setImageResource(arrayFlame_aarti[countpictures]);
                                                        countpictures = (countpictures + 1)  % arrayFlame_aarti.length;
                                                    }}});}}},50, 50);

                }catch(Exception e){e.printStackTrace();}

            }
            // turn off animations and clear the lamp images
            else{
                // anim_lamp, anim_flame and timerPictures_flame exist only after a start.
                if (timerPictures_flame != null) {
                    anim_lamp.cancel();
                    anim_flame.cancel();
                    timerPictures_flame.cancel();
                }
                // Both background and image are cleared, because the lamp picture was set at start
                // through setBackgroundResource. The flame's last frame is cleared too.
                iv_lamp_aarti.setBackgroundDrawable(null);
                iv_lamp_aarti.setImageDrawable(null);
                iv_lamp_flame.setImageDrawable(null);
            }
        }
    }

    //-----------------------------------------------------------------
    // Broadcast receiver to stop/start animation for flowers
    //-----------------------------------------------------------------
    public class MyReceiverStopStartFlower extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            if (flower_Status == true){

                // New timers are made on every start because the stop branch cancels them, and a
                // cancelled Timer cannot be reused. The first start replaces the idle ones from
                // onCreateView, so the old ones are cancelled first.
                timerFallingLeaves1.cancel();
                timerFallingLeaves2.cancel();
                timerFallingLeaves3.cancel();
                timerFallingLeaves4.cancel();
                timerFallingLeaves1 = new Timer();
                timerFallingLeaves2 = new Timer();
                timerFallingLeaves3 = new Timer();
                timerFallingLeaves4 = new Timer();

                try{
                    // The start delays are 8, 2, 6 and 4 s for flowers 1 to 4, and each then
                    // repeats every 9 s. So flowers 2, 4, 3 and 1 fall two seconds apart in that
                    // order, and this flower first falls 8 s after the broadcast.
                    timerFallingLeaves1.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity()!=null) {
                                getActivity().runOnUiThread (new Runnable() {
                                    @Override
                                    public void run() {
                                        // Swaps in the flower picture just before the fall. The
                                        // end listener below puts gone_picture back when the
                                        // animation finishes.
                                        iv_falling_leaves_1.setImageResource(R.drawable.falling_leaves_1);
                                        iv_falling_leaves_1.startAnimation(fallingAnimation1);
                                    }
                                });}}}, 8000, 9000);
                }catch(Exception e){
                    e.printStackTrace();}

                // Setting the listener after scheduling is still in time, because the first tick
                // is at least 2 s away. A later start sets it again, replacing the previous
                // listener on the same shared animation object.
                fallingAnimation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_falling_leaves_1.setImageResource(R.drawable.gone_picture);
                    }
                });

                try{
                    timerFallingLeaves2.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity()!=null) {
                                getActivity().runOnUiThread (new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_falling_leaves_2.setImageResource(R.drawable.falling_leaves_2);
                                        iv_falling_leaves_2.startAnimation(fallingAnimation2);
                                    }
                                });}}}, 2000, 9000);
                }catch(Exception e){
                    e.printStackTrace();}

                fallingAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_falling_leaves_2.setImageResource(R.drawable.gone_picture);
                    }
                });

                try{
                    timerFallingLeaves3.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity()!=null) {
                                getActivity().runOnUiThread (new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_falling_leaves_3.setImageResource(R.drawable.falling_leaves_3);
                                        iv_falling_leaves_3.startAnimation(fallingAnimation3);
                                    }
                                });}}}, 6000, 9000);
                }catch(Exception e){
                    e.printStackTrace();}

                fallingAnimation3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_falling_leaves_3.setImageResource(R.drawable.gone_picture);
                    }
                });

                try{
                    timerFallingLeaves4.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity()!=null) {
                                getActivity().runOnUiThread (new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_falling_leaves_4.setImageResource(R.drawable.falling_leaves_4);
                                        iv_falling_leaves_4.startAnimation(fallingAnimation4);
                                    }
                                });}}}, 4000, 9000);
                }catch(Exception e){
                    e.printStackTrace();}

                fallingAnimation4.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_falling_leaves_4.setImageResource(R.drawable.gone_picture);
                    }
                });
                // Marks the flowers as running, so the next broadcast takes the stop branch.
                flower_Status = false;}

            else{
                // Stopping only cancels the timers, and new ones are made only on the next start.
                // A flower already falling finishes its animation and is then cleared by its end
                // listener.
                timerFallingLeaves1.cancel();
                timerFallingLeaves2.cancel();
                timerFallingLeaves3.cancel();
                timerFallingLeaves4.cancel();
                flower_Status = true;
            }
        }
    }
}
