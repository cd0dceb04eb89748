package unnamed;

import android.content.Context;
import android.os.Build;
import android.window.BackEvent;

import com.bravovik.scanner.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ScanScreenComponents {
   /**
    * Draws a fixed placeholder graphic on a canvas sized by the caller's modifier. The body runs
    * unless ($changed & 3) equals 2, so a caller that marks its one parameter unchanged with bit 2
    * and leaves bit 1 clear lets the composer skip it.
    */
   public static final void ScanPlaceholderIcon(UiModifier modifier, ComposeContext composer, int $changed) {
      composer.startRestartGroup(922753911);
      if (composer.shouldExecute($changed & 1, ($changed & 3) != 2)) {
         // The draw block depends on no parameter, so it is created once on the first pass, while
         // the slot still holds EMPTY, and is reused on every later pass.
         Object drawBlock = composer.rememberedValue();
         if (drawBlock == SlotDefaults.EMPTY) {
            drawBlock = new TaggedFunction((byte) 20);
            composer.updateRememberedValue(drawBlock);
         }
         CanvasDrawing.draw(54, (Lambda1) drawBlock, composer, modifier);
      } else {
         composer.skipToGroupEnd();
      }

      // endRestartGroup can return null, in which case no restart is registered; otherwise the
      // restart lambda captures the same modifier and $changed so the function can be called again
      // with identical inputs.
      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new ModifierRestartLambda(modifier, $changed, (byte) 1);
      }

   }

   /**
    * Shows a translucent rounded box holding a white message for a camera error; a null error
    * emits nothing.
    */
   public static final void showCameraError(CameraError error, UiModifier modifier, ComposeContext composer, int $changed) {
      composer.startRestartGroup(-1116989586);
      // The error is compared by ordinal, with -1 standing for null, so going from null to the
      // first constant (ordinal 0) still counts as a change. Bit 4 or 2 marks the error changed or
      // unchanged, and bit 32 or 16 does the same for the modifier.
      int $dirty = (composer.changedInt(error == null ? -1 : error.ordinal()) ? 4 : 2) | $changed
              | (composer.changed(modifier) ? 32 : 16);

      // Mask 19 is bits 16, 2 and 1, so the second argument is false only when both parameters
      // report unchanged (2 plus 16 gives 18) and bit 1 is clear.
      if (composer.shouldExecute($dirty & 1, ($dirty & 19) != 18)) {
         // For null the group is closed and the restart lambda registered here before returning,
         // because the shared ending of the method is not reached on this path; no layout node has
         // been started yet.
         if (error == null) {
            RestartHandle scope = composer.endRestartGroup();
            if (scope != null) {
               scope.block = new CameraErrorRestartLambda(error, modifier, $changed, (byte) 0);
            }
            return;
         }

         StringTable strings = (StringTable) composer.consume(StringTableLocal.LOCAL);
         // Modifiers wrap from the inside out: 32 of outer padding, a clip to 14-radius corners,
         // the brand colour at 88% alpha, then 20 of inner padding around the text.
         UiModifier boxModifier = Paddings.all(Backgrounds.color(Clipping.clip(Paddings.all(modifier, 32.0F), CornerShapes.rounded(14.0F)),
                 ColorValue.withAlpha(0.88F, ThemeColors.BRAND), BasicShapes.RECTANGLE), 20.0F);
         LayoutPolicy policy = BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false);
         // Key hash, current locals and the materialized modifier are read before startNode and
         // applied to the node right after it.
         int keyHash = Long.hashCode(composer.compoundKeyHash);
         LocalValues locals = composer.currentLocals();
         UiModifier materialized = ModifierMaterializer.materialize(composer, boxModifier);
         // Emit the layout node, then apply its policy, locals, key hash and modifier.
         composer.startNode();
         // While inserting, a new layout node is created at this position; on later passes the
         // existing node is reused and only its properties are set again.
         if (composer.inserting) {
            composer.createNode(NodeConstructors.LAYOUT_NODE);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(LayoutConstants.SET_POLICY, composer, policy);
         NodeUpdater.set(LayoutConstants.SET_LOCALS, composer, locals);
         NodeUpdater.set(LayoutConstants.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
         // Here and in the other nodes of this file the modifier is applied last, after the
         // policy, locals and key hash.
         NodeUpdater.flush(composer);
         NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, materialized);
         // Ordinal 0 selects the permission-denied text and ordinal 1 the no-camera text; any
         // other ordinal goes to SharedHelpers.unreachable.
         int ordinal = error.ordinal();
         StringArgs args = StringArgs.NONE;
         String message;
         if (ordinal != 0) {
            if (ordinal != 1) {
               SharedHelpers.unreachable();
               return;
            }
            message = strings.get("qrScanner.noCameraFound", args);
         } else {
            message = strings.get("camera.permissionDenied", args);
         }

         long textColor = ColorValue.WHITE;
         TextStyling style = ((TypographySet) composer.consume(TypographyLocal.LOCAL)).body;
         Texts.text(message, null, textColor, 0L, 0L, new TextAlignValue(3), 0L, 0, false, 0, 0, style, composer, 384, 0, 130042);
         // Closes the box node opened by startNode above.
         composer.end(true);
      } else {
         composer.skipToGroupEnd();
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new CameraErrorRestartLambda(error, modifier, $changed, (byte) 1);
      }

   }

   /**
    * Lays out a row of round buttons spaced 12 apart and centred vertically: a torch toggle only
    * when the torch is available, then switch camera, history and settings.
    */
   public static final void ScanActionButtons(CameraState state, Lambda0 onHistoryClick, Lambda0 onSettingsClick, UiModifier modifier, ComposeContext composer, int $changed) {
      composer.startRestartGroup(527148601);
      // Each parameter owns a slot of bits: state 2/4, onHistoryClick 16/32, onSettingsClick
      // 128/256, modifier 1024/2048. Mask 1171 with target 1170 lets the body be skipped only when
      // all four read unchanged and bit 1 is clear.
      int $dirty = $changed | (composer.changed(state) ? 4 : 2) | (composer.changedInstance(onHistoryClick) ? 32 : 16)
              | (composer.changedInstance(onSettingsClick) ? 256 : 128) | (composer.changed(modifier) ? 2048 : 1024);

      if (composer.shouldExecute($dirty & 1, ($dirty & 1171) != 1170)) {
         StringTable strings = (StringTable) composer.consume(StringTableLocal.LOCAL);
         RowPolicy rowPolicy = RowLayouts.measurePolicy(new SpacedArrangement(12.0F, new SharedHelpers((byte) 2)),
                 LayoutConstants.CENTER_VERTICALLY, composer, 54);
         int keyHash = Long.hashCode(composer.compoundKeyHash);
         LocalValues locals = composer.currentLocals();
         UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
         composer.startNode();
         if (composer.inserting) {
            composer.createNode(NodeConstructors.LAYOUT_NODE);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(LayoutConstants.SET_POLICY, composer, rowPolicy);
         NodeUpdater.set(LayoutConstants.SET_LOCALS, composer, locals);
         NodeUpdater.set(LayoutConstants.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
         NodeUpdater.flush(composer);
         NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, materialized);
         ObservableValue torchAvailable = state.torchAvailable;
         ObservableValue torchEnabled = state.torchEnabled;
         // The torch button is emitted only while torchAvailable holds true; torchEnabled then
         // decides its label and look.
         boolean showTorch = (Boolean) torchAvailable.getValue();
         EmptySlot empty = SlotDefaults.EMPTY;
         StringArgs args = StringArgs.NONE;
         if (showTorch) {
            // Each branch opens its own replace group with a distinct key, and the empty branch
            // still opens and closes one, so both paths emit a group.
            composer.startReplaceGroup(-1489072749);
            // The label names what a tap will do: while the torch is on it uses camera.torchOff,
            // otherwise camera.torchOn.
            String key = ((Boolean) torchEnabled.getValue()).booleanValue() ? "camera.torchOff" : "camera.torchOn";
            String torchLabel = strings.get(key, args);
            // torchOn becomes the button's outlined flag, so a lit torch shows a white-filled
            // button with a brand-coloured icon.
            boolean torchOn = (Boolean) torchEnabled.getValue();
            // ($dirty & 14) == 4 means the state slot reported a change; the toggle action is then
            // rebuilt so it holds the new state object.
            boolean stateChanged = ($dirty & 14) == 4;
            Object toggleTorch = composer.rememberedValue();
            if (stateChanged || toggleTorch == empty) {
               toggleTorch = new CameraStateAction(state, (byte) 1);
               composer.updateRememberedValue(toggleTorch);
            }

            // $changed 3072 marks the icon slot as already known, and $default 0 means the
            // outlined value passed here is used as given.
            ScanActionButton(torchLabel, (Lambda0) toggleTorch, torchOn, ScanButtonIcons.TORCH, composer, 3072, 0);
            composer.end(false);
         } else {
            composer.startReplaceGroup(-1488768763);
            composer.end(false);
         }

         String switchLabel = strings.get("scan.switchCamera", args);
         // Same state-change test as for the torch, but this remembered slot holds a
         // CameraStateAction built with byte 0.
         boolean stateChanged = ($dirty & 14) == 4;
         Object switchCamera = composer.rememberedValue();
         if (stateChanged || switchCamera == empty) {
            switchCamera = new CameraStateAction(state, (byte) 0);
            composer.updateRememberedValue(switchCamera);
         }

         // $default 4 marks outlined as defaulted, so ScanActionButton forces it to false whatever
         // value is passed.
         ScanActionButton(switchLabel, (Lambda0) switchCamera, false, ScanButtonIcons.SWITCH_CAMERA, composer, 3072, 4);
         // $dirty & 112 hands the history callback's own change bits (16 or 32) straight to
         // ScanActionButton's onClick slot, which sits in the same position.
         ScanActionButton(strings.get("settings.history", args), onHistoryClick, false, ScanButtonIcons.HISTORY, composer, $dirty & 112 | 3072, 4);
         // Shifting right by 3 moves the settings callback's bits 128/256 down to 16/32, the
         // onClick slot of ScanActionButton; for example 256 >> 3 = 32 still means changed.
         ScanActionButton(strings.get("scan.settings", args), onSettingsClick, false, ScanButtonIcons.SETTINGS, composer, $dirty >> 3 & 112 | 3072, 4);
         // Closes the row node.
         composer.end(true);
      } else {
         composer.skipToGroupEnd();
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new ActionButtonsRestartLambda(state, onHistoryClick, onSettingsClick, modifier, $changed, (byte) 2);
      }

   }

   /**
    * Draws the camera glyph in a 24 by 24 box with the given tint.
    */
   public static final void drawCameraIcon(long tint, ComposeContext composer, int $changed) {
      composer.startRestartGroup(1135021065);
      int $dirty;
      // When bits 2 and 4 of $changed are both clear the caller gave no information about the
      // tint, so the composer compares it itself; otherwise the caller's bits are used as they
      // are.
      if (($changed & 6) == 0) {
         $dirty = (composer.changedLong(tint) ? 4 : 2) | $changed;
      } else {
         $dirty = $changed;
      }

      if (composer.shouldExecute($dirty & 1, ($dirty & 3) != 2)) {
         UiModifier iconModifier = Sizes.size(BaseModifier.INSTANCE, 24.0F);
         boolean tintChanged = ($dirty & 14) == 4;
         Object drawBlock = composer.rememberedValue();
         // The draw block captures the tint, so it is rebuilt whenever the tint slot reads 4
         // (changed) and reused otherwise.
         if (tintChanged || drawBlock == SlotDefaults.EMPTY) {
            drawBlock = new IconDrawLambda(tint, (byte) 7);
            composer.updateRememberedValue(drawBlock);
         }
         CanvasDrawing.draw(6, (Lambda1) drawBlock, composer, iconModifier);
      } else {
         composer.skipToGroupEnd();
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new IconRestartLambda(tint, $changed, (byte) 3);
      }

   }

   /**
    * Works the same way as drawCameraIcon for the flash glyph; only the IconDrawLambda byte (4)
    * and the restart byte (0) differ.
    */
   public static final void drawFlashIcon(long tint, ComposeContext composer, int $changed) {
      composer.startRestartGroup(620435614);
      int $dirty;
      if (($changed & 6) == 0) {
         $dirty = (composer.changedLong(tint) ? 4 : 2) | $changed;
      } else {
         $dirty = $changed;
      }

      if (composer.shouldExecute($dirty & 1, ($dirty & 3) != 2)) {
         UiModifier iconModifier = Sizes.size(BaseModifier.INSTANCE, 24.0F);
         boolean tintChanged = ($dirty & 14) == 4;
         Object drawBlock = composer.rememberedValue();
         if (tintChanged || drawBlock == SlotDefaults.EMPTY) {
            drawBlock = new IconDrawLambda(tint, (byte) 4);
            composer.updateRememberedValue(drawBlock);
         }
         CanvasDrawing.draw(6, (Lambda1) drawBlock, composer, iconModifier);
      } else {
         composer.skipToGroupEnd();
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new IconRestartLambda(tint, $changed, (byte) 0);
      }

   }

   /**
    * Copies touch position, progress and swipe edge from a platform BackEvent into a
    * BackGestureEvent. The frame time is read only on API level 36 and above, where BackEvent
    * provides it; on lower levels it is 0.
    */
   public static final BackGestureEvent toSwipeBackEvent(BackEvent $this$toSwipeBackEvent) {
      float touchX = $this$toSwipeBackEvent.getTouchX();
      float touchY = $this$toSwipeBackEvent.getTouchY();
      float progress = $this$toSwipeBackEvent.getProgress();
      int swipeEdge = $this$toSwipeBackEvent.getSwipeEdge();
      long frameTimeMillis;
      if (Build.VERSION.SDK_INT >= 36) {
         frameTimeMillis = BackGestureEvent.frameTimeMillis($this$toSwipeBackEvent);
      } else {
         frameTimeMillis = 0L;
      }

      return new BackGestureEvent(swipeEdge, progress, touchX, touchY, frameTimeMillis);
   }

   /**
    * Renders one 52-wide circular button with a clickable fill, a semantics description built from
    * the text, and the icon centred inside, tinted to contrast with the fill.
    */
   public static final void ScanActionButton(String text, Lambda0 onClick, boolean outlined, ContentLambda icon, ComposeContext composer, int $changed, int $default) {
      composer.startRestartGroup(632847329);
      int $dirty1;
      // Slots: text 2/4, onClick 16/32, outlined 128/256, icon 1024/2048. A slot is compared here
      // only when the caller left its bits at 0.
      if (($changed & 6) == 0) {
         $dirty1 = (composer.changed(text) ? 4 : 2) | $changed;
      } else {
         $dirty1 = $changed;
      }

      if (($changed & 48) == 0) {
         $dirty1 |= composer.changedInstance(onClick) ? 32 : 16;
      }

      // Bit 4 of $default marks outlined as omitted; its slot is then set to 384 (both bits), and
      // the body forces outlined to false.
      int outlinedDefault = $default & 4;
      if (outlinedDefault != 0) {
         $dirty1 |= 384;
      } else if (($changed & 384) == 0) {
         $dirty1 |= composer.changedBoolean(outlined) ? 256 : 128;
      }

      if (($changed & 3072) == 0) {
         $dirty1 |= composer.changedInstance(icon) ? 2048 : 1024;
      }

      if (composer.shouldExecute($dirty1 & 1, ($dirty1 & 1171) != 1170)) {
         // The restart lambda below captures this reassigned value together with the unchanged
         // $default, so a restart after a defaulted call passes false with $default still 4.
         if (outlinedDefault != 0) {
            outlined = false;
         }

         UiModifier circle = Clipping.clip(Sizes.size(BaseModifier.INSTANCE, 52.0F), CornerShapes.CIRCLE);
         long container;
         float alpha;
         // Outlined buttons get a near-opaque white fill (alpha 0.92); the others get black at
         // alpha 0.42.
         if (outlined) {
            container = ColorValue.WHITE;
            alpha = 0.92F;
         } else {
            container = ColorValue.BLACK;
            alpha = 0.42F;
         }

         // Clip, fill and click area all use the same 52-wide circle, because the clickable wraps
         // the clipped, coloured modifier.
         UiModifier clickableModifier = Clickables.clickable(Backgrounds.color(circle, ColorValue.withAlpha(alpha, container), BasicShapes.RECTANGLE),
                 false, null, onClick, 15);
         boolean textChanged = ($dirty1 & 14) == 4;
         Object description = composer.rememberedValue();
         // The description lambda captures the text and is rebuilt when the text slot reads 4
         // (changed).
         if (textChanged || description == SlotDefaults.EMPTY) {
            description = new ContentDescriptionLambda(text, (byte) 1);
            composer.updateRememberedValue(description);
         }

         UiModifier semanticsModifier = SemanticsModifiers.semantics(clickableModifier, (Lambda1) description);
         LayoutPolicy policy = BoxLayouts.measurePolicy(LayoutConstants.CENTER, false);
         int keyHash = Long.hashCode(composer.compoundKeyHash);
         LocalValues locals = composer.currentLocals();
         UiModifier materialized = ModifierMaterializer.materialize(composer, semanticsModifier);
         composer.startNode();
         if (composer.inserting) {
            composer.createNode(NodeConstructors.LAYOUT_NODE);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(LayoutConstants.SET_POLICY, composer, policy);
         NodeUpdater.set(LayoutConstants.SET_LOCALS, composer, locals);
         NodeUpdater.set(LayoutConstants.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
         NodeUpdater.flush(composer);
         NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, materialized);
         // The tint inverts the fill: brand colour on the white outlined fill, white on the dark
         // fill.
         long tint = outlined ? ThemeColors.BRAND : ColorValue.WHITE;
         // Shifting by 6 moves the icon's own bits 1024/2048 down to 16/32 in the flags handed to
         // the icon lambda.
         icon.invoke(new ColorValue(tint), composer, $dirty1 >> 6 & 112);
         composer.end(true);
      } else {
         composer.skipToGroupEnd();
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new ActionButtonRestartLambda(text, onClick, outlined, icon, $changed, $default);
      }

   }

   /**
    * Fills the whole screen with a brand-coloured surface and passes every argument except the
    * modifier to ResultScreenContent, which is remembered under a fixed key.
    */
   public static final void ScanResultScreen(
           String title,
           String subtitle,
           String status,
           String footer,
           ScanResult result,
           CameraState state,
           List details,
           String selection,
           Map extras,
           Lambda1 onScan,
           Lambda1 onRetry,
           Lambda0 onShare,
           Lambda0 onDetails,
           Lambda0 onHelp,
           Lambda0 onClose,
           UiModifier modifier,
           ComposeContext composer,
           int $changed
   ) {
      composer.startRestartGroup(-472814101);
      // Ten parameters fill $dirty in slots of bits, from title (2/4) up to onScan
      // (268435456/536870912); the five remaining callbacks go into $dirty1.
      int $dirty = $changed | (composer.changed(title) ? 4 : 2) | (composer.changed(subtitle) ? 32 : 16)
              | (composer.changed(status) ? 256 : 128) | (composer.changed(footer) ? 2048 : 1024)
              | (composer.changed(result) ? 16384 : 8192) | (composer.changed(state) ? 131072 : 65536)
              | (composer.changed(details) ? 1048576 : 524288) | (composer.changed(selection) ? 8388608 : 4194304)
              | (composer.changed(extras) ? 67108864 : 33554432) | (composer.changedInstance(onScan) ? 536870912 : 268435456);
      // The modifier is always treated as defaulted.
      int $dirty1 = (composer.changedInstance(onRetry) ? 4 : 2) | (composer.changedInstance(onShare) ? 32 : 16)
              | (composer.changedInstance(onDetails) ? 256 : 128) | (composer.changedInstance(onHelp) ? 2048 : 1024)
              | (composer.changedInstance(onClose) ? 16384 : 8192) | 196608;
      UiModifier appliedModifier;
      // Mask 306783379 holds bit 1 plus the unchanged bit of all ten slots in $dirty, and 74899
      // does the same for $dirty1, including bit 65536 from 196608. The body is skipped only when
      // both words show every parameter unchanged and bit 1 clear.
      if (composer.shouldExecute($dirty & 1, ($dirty & 306783379) != 306783378 || ($dirty1 & 74899) != 74898)) {
         Surfaces.surface(Backgrounds.color(Sizes.FILL_MAX_SIZE, ThemeColors.BRAND, BasicShapes.RECTANGLE), null,
                 ComposableLambdas.remember(793814721, new ResultScreenContent(state, onScan, result, title, subtitle, status, details, selection, extras, onRetry, onShare, footer, onDetails, onHelp, onClose), composer),
                 composer, 3072);
         // After the body runs, the restart lambda receives BaseModifier.INSTANCE; after a skip it
         // receives the caller's modifier as given.
         appliedModifier = BaseModifier.INSTANCE;
      } else {
         composer.skipToGroupEnd();
         appliedModifier = modifier;
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new ResultScreenRestartLambda(title, subtitle, status, footer, result, state, details, selection, extras, onScan, onRetry, onShare, onDetails, onHelp, onClose, appliedModifier, $changed);
      }

   }

   /**
    * Shows an image loaded from text inside a small rounded box on the logo background, logoSize
    * high, using the bundled colour logo as placeholder and fallback painter.
    */
   public static final void LogoHeader(String text, String accent, float logoSize, ComposeContext composer, int $changed) {
      composer.startRestartGroup(-1257369868);
      int $dirty;
      // Slots: text 2/4, accent 16/32, logoSize 128/256; the skip mask 147 is 128 + 16 + 2 + 1.
      if (($changed & 6) == 0) {
         $dirty = (composer.changed(text) ? 4 : 2) | $changed;
      } else {
         $dirty = $changed;
      }

      if (($changed & 48) == 0) {
         $dirty |= composer.changed(accent) ? 32 : 16;
      }

      if (($changed & 384) == 0) {
         $dirty |= composer.changedFloat(logoSize) ? 256 : 128;
      }

      if (composer.shouldExecute($dirty & 1, ($dirty & 147) != 146)) {
         RoundedCorners corners = CornerShapes.rounded(6.0F);
         BaseModifier base = BaseModifier.INSTANCE;
         // Box modifier: clip to 6-radius corners, fill with the logo background colour, then pad
         // by 6 and 3 on the two axes.
         UiModifier boxModifier = Paddings.symmetric(Backgrounds.color(Clipping.clip(base, corners), ThemeColors.LOGO_BACKGROUND, BasicShapes.RECTANGLE), 6.0F, 3.0F);
         LayoutPolicy policy = BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false);
         int keyHash = Long.hashCode(composer.compoundKeyHash);
         LocalValues locals = composer.currentLocals();
         UiModifier materialized = ModifierMaterializer.materialize(composer, boxModifier);
         composer.startNode();
         if (composer.inserting) {
            composer.createNode(NodeConstructors.LAYOUT_NODE);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(LayoutConstants.SET_POLICY, composer, policy);
         NodeUpdater.set(LayoutConstants.SET_LOCALS, composer, locals);
         NodeUpdater.set(LayoutConstants.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
         NodeUpdater.flush(composer);
         NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, materialized);
         UiModifier imageModifier = Sizes.height(base, logoSize).then(new SizeBounds(Float.NaN, 0.0F, 72.0F, 0.0F, 10));
         ImagePainter placeholder = PainterResources.load(R.drawable.logo_color, composer);
         ImagePainter fallback = PainterResources.load(R.drawable.logo_color, composer);
         int imageFlags = $dirty & 126 | 0x48000;
         AlignmentValue alignment = LayoutConstants.CENTER;
         Context context = (Context) composer.consume(AndroidLocals.CONTEXT);
         // The loader lives in one process-wide AtomicReference, so every logo header uses the
         // same instance once one is published.
         AtomicReference loaderRef = ImageLoaderStore.REFERENCE;
         Object current = loaderRef.get();
         SharedImageLoader loader;
         if (current instanceof SharedImageLoader) {
            loader = (SharedImageLoader) current;
         } else {
            loader = null;
         }

         // Lazily create the shared image loader and publish it once.
         if (loader == null) {
            // created holds a loader built at most once per call, so a retry after a failed
            // compareAndSet reuses it instead of building another.
            SharedImageLoader created = null;
            publish: while (true) {
               // Reading again inside the loop picks up a loader published meanwhile; in that case
               // compareAndSet(existing, existing) just confirms it and the loop ends.
               Object existing = loaderRef.get();
               if (existing instanceof SharedImageLoader) {
                  loader = (SharedImageLoader) existing;
               } else {
                  if (created == null) {
                     // The factory receives the application context taken from the composition's
                     // Context.
                     Context applicationContext = context.getApplicationContext();
                     LoaderConfig config = ImageLoaderDefaults.CONFIG;
                     created = LoaderFactory.create(applicationContext);
                  }
                  loader = created;
               }

               // compareAndSet is retried only while the reference still holds existing; once
               // another value appears, control returns to the outer loop, which reads it again
               // and adopts it if it is a loader.
               do {
                  if (loaderRef.compareAndSet(existing, loader)) {
                     break publish;
                  }
               } while (loaderRef.get() == existing);
            }
         }

         int requestFlags = imageFlags & 126 | 0x248000;
         // The image model pairs text with the comparator read from the composition and the shared
         // loader.
         ImageSource model = new ImageSource(text, (ModelComparator) composer.consume(ModelComparatorLocal.LOCAL), loader);
         int filterQuality = FilterLevels.DEFAULT;
         // Both painters load the same drawable, so the FallbackPainterTransform is chosen; the
         // identity transform applies only when both loads yield null.
         Lambda1 transform = fallback == null && placeholder == null ? PainterTransform.IDENTITY : new FallbackPainterTransform(placeholder, fallback, (byte) 8);
         int callFlags = requestFlags & 112 | 0x180000;
         // accent is passed as the second argument of the image call, and the image is scaled to
         // fit its bounds.
         AsyncImages.image(model, accent, imageModifier, transform, null, alignment, ScaleModes.FIT, composer, callFlags, 0);
         // Closes the logo box node.
         composer.end(true);
      } else {
         composer.skipToGroupEnd();
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new LogoHeaderRestartLambda(text, accent, logoSize, $changed);
      }

   }

   /**
    * Shows a full-width card over a dark-to-transparent gradient, with an optional logo, a title
    * that opens a dropdown when there is more than one detail, and an optional subtitle beneath.
    */
   public static final void ScanDetailsCard(String title, String subtitle, String status, List details, String footer, Map extras, Lambda1 onDismiss, Lambda0 onAction, UiModifier modifier, ComposeContext composer, int $changed) {
      composer.startRestartGroup(-254330381);
      // Slots: title 2/4, subtitle 16/32, status 128/256, details 1024/2048, footer 8192/16384,
      // extras 65536/131072, onDismiss 524288/1048576, onAction 4194304/8388608, modifier
      // 33554432/67108864. Mask 38347923 holds bit 1 and the unchanged bit of all nine.
      int $dirty = $changed | (composer.changed(title) ? 4 : 2) | (composer.changed(subtitle) ? 32 : 16)
              | (composer.changed(status) ? 256 : 128) | (composer.changed(details) ? 2048 : 1024)
              | (composer.changed(footer) ? 16384 : 8192) | (composer.changed(extras) ? 131072 : 65536)
              | (composer.changedInstance(onDismiss) ? 1048576 : 524288) | (composer.changedInstance(onAction) ? 8388608 : 4194304)
              | (composer.changed(modifier) ? 67108864 : 33554432);

      if (composer.shouldExecute($dirty & 1, ($dirty & 38347923) != 38347922)) {
         // The menu's expanded flag is a boolean state created once, starting false, and kept on
         // later passes.
         Object menuState = composer.rememberedValue();
         EmptySlot empty = SlotDefaults.EMPTY;
         if (menuState == empty) {
            menuState = States.create(Boolean.FALSE);
            composer.updateRememberedValue(menuState);
         }

         StateHolder expanded = (StateHolder) menuState;
         boolean hasChoices;
         // details must be non-null because its size is read directly; with 0 or 1 entries there
         // is nothing to choose, so the row is not clickable and no arrow is drawn.
         if (details.size() > 1) {
            hasChoices = true;
         } else {
            hasChoices = false;
         }

         UiModifier fullWidth = Sizes.fillMaxWidth(modifier, 1.0F);
         // Three colour stops: black at 75% alpha, black at 32%, then transparent.
         ColorValue[] stops = new ColorValue[3];
         long black = ColorValue.BLACK;
         long darkStop = ColorValue.withAlpha(0.75F, black);
         stops[0] = new ColorValue(darkStop);
         long midStop = ColorValue.withAlpha(0.32F, black);
         stops[1] = new ColorValue(midStop);
         long transparent = ColorValue.TRANSPARENT;
         stops[2] = new ColorValue(transparent);
         List stopList = ListUtils.of(stops);
         // Packed (x, y) offsets: the gradient runs from (0, 0) down to (0, +infinity).
         long start = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(0.0F) & 0xffffffffL;
         long end = (long) Float.floatToRawIntBits(0.0F) << 32
                 | Float.floatToRawIntBits(Float.POSITIVE_INFINITY) & 0xffffffffL;
         GradientBrush gradient = new GradientBrush(stopList, start, end);
         // The gradient covers the full-width area, and inset padding and 16/10 symmetric padding
         // are applied inside it.
         UiModifier cardModifier = Paddings.symmetric(InsetPaddings.apply(fullWidth.then(new BrushBackground(0L, gradient, BasicShapes.RECTANGLE, 1)), InsetPaddings.DEFAULT), 16.0F, 10.0F);
         AlignmentValue topStart = LayoutConstants.TOP_START;
         LayoutPolicy policy = BoxLayouts.measurePolicy(topStart, false);
         int keyHash = Long.hashCode(composer.compoundKeyHash);
         LocalValues locals = composer.currentLocals();
         UiModifier materialized = ModifierMaterializer.materialize(composer, cardModifier);
         // Four nodes open in turn: the outer box, a centred full-width column, a header box and
         // the clickable row. The end(true) calls further down close them in reverse order.
         composer.startNode();
         boolean inserting = composer.inserting;
         NodeFactory factory = NodeConstructors.LAYOUT_NODE;
         if (inserting) {
            composer.createNode(factory);
         } else {
            composer.useNode();
         }

         NodeProperty setPolicy = LayoutConstants.SET_POLICY;
         NodeUpdater.set(setPolicy, composer, policy);
         NodeProperty setLocals = LayoutConstants.SET_LOCALS;
         NodeUpdater.set(setLocals, composer, locals);
         NodeProperty setKeyHash = LayoutConstants.SET_KEY_HASH;
         NodeUpdater.set(setKeyHash, composer, Integer.valueOf(keyHash));
         NodeUpdater.flush(composer);
         NodeProperty setModifier = LayoutConstants.SET_MODIFIER;
         NodeUpdater.set(setModifier, composer, materialized);
         UiModifier columnModifier = Sizes.fillMaxWidth(BoxScopes.INSTANCE.align(LayoutConstants.CENTER), 1.0F);
         HorizontalAlign centerHorizontally = LayoutConstants.CENTER_HORIZONTALLY;
         ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(Arrangements.TOP, centerHorizontally, composer, 48);
         int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
         LocalValues columnLocals = composer.currentLocals();
         UiModifier columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
         composer.startNode();
         if (composer.inserting) {
            composer.createNode(factory);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(setPolicy, composer, columnPolicy);
         NodeUpdater.set(setLocals, composer, columnLocals);
         // KeyHashUpdater.update applies the column's key hash where the outer box used a set
         // followed by flush.
         KeyHashUpdater.update(columnKeyHash, composer, setKeyHash, composer);
         NodeUpdater.set(setModifier, composer, columnMaterialized);
         LayoutPolicy headerPolicy = BoxLayouts.measurePolicy(topStart, false);
         int headerKeyHash = Long.hashCode(composer.compoundKeyHash);
         LocalValues headerLocals = composer.currentLocals();
         BaseModifier base = BaseModifier.INSTANCE;
         UiModifier headerMaterialized = ModifierMaterializer.materialize(composer, base);
         composer.startNode();
         if (composer.inserting) {
            composer.createNode(factory);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(setPolicy, composer, headerPolicy);
         NodeUpdater.set(setLocals, composer, headerLocals);
         KeyHashUpdater.update(headerKeyHash, composer, setKeyHash, composer);
         NodeUpdater.set(setModifier, composer, headerMaterialized);
         VerticalAlign centerVertically = LayoutConstants.CENTER_VERTICALLY;
         UiModifier rowBase = Clipping.clip(base, CornerShapes.rounded(12.0F));
         // Mask 29360128 covers onAction's bits (4194304, 8388608, 16777216); equality with
         // 8388608 means onAction reported a change, so the toggle is rebuilt to capture the new
         // callback.
         boolean actionChanged = ($dirty & 29360128) == 8388608;
         Object toggle = composer.rememberedValue();
         if (actionChanged || toggle == empty) {
            // The toggle captures both onAction and the expanded state.
            toggle = new ToggleAction(onAction, expanded, (byte) 1);
            composer.updateRememberedValue(toggle);
         }

         // hasChoices is the clickable's second argument, and the row is padded 8 and 4 inside a
         // 12-radius clip.
         UiModifier rowModifier = Paddings.symmetric(Clickables.clickable(rowBase, hasChoices, null, (Lambda0) toggle, 14), 8.0F, 4.0F);
         RowPolicy rowPolicy = RowLayouts.measurePolicy(Arrangements.START, centerVertically, composer, 48);
         int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
         LocalValues rowLocals = composer.currentLocals();
         UiModifier rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
         composer.startNode();
         if (composer.inserting) {
            composer.createNode(factory);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(setPolicy, composer, rowPolicy);
         NodeUpdater.set(setLocals, composer, rowLocals);
         KeyHashUpdater.update(rowKeyHash, composer, setKeyHash, composer);
         NodeUpdater.set(setModifier, composer, rowMaterialized);
         // A blank status shows no logo; otherwise the logo is drawn 24 high with status as its
         // image source and title as its second argument, followed by a 10-wide gap.
         if (!StringChecks.isBlank(status)) {
            composer.startReplaceGroup(1475394909);
            // $dirty >> 6 & 14 moves the status bits 128/256 down to 2/4, LogoHeader's text slot;
            // $dirty << 3 & 112 moves the title bits 2/4 up to 16/32, its accent slot; 384 marks
            // logoSize as known, so LogoHeader does not compare it.
            LogoHeader(status, title, 24.0F, composer, $dirty >> 6 & 14 | 384 | $dirty << 3 & 112);
            Spacers.spacer(composer, Sizes.width(base, 10.0F));
            composer.end(false);
         } else {
            composer.startReplaceGroup(1475540981);
            composer.end(false);
         }

         long white = ColorValue.WHITE;
         LocalKey typography = TypographyLocal.LOCAL;
         TextStyling titleStyle = ((TypographySet) composer.consume(typography)).title;
         // The title gets weight 1 in the row, so it takes the width left over by the logo and the
         // arrow.
         Texts.text(title, new WeightElement(1.0F, false), white, 0L, 0L, null, 0L, 2, false, 1, 0, titleStyle, composer, $dirty & 14 | 384, 24960, 110584);
         if (hasChoices) {
            composer.startReplaceGroup(1475949282);
            Spacers.spacer(composer, Sizes.width(base, 6.0F));
            // The arrow glyph is drawn in white at 75% alpha with the title style.
            Texts.text("\u25be", null, ColorValue.withAlpha(0.75F, white), 0L, 0L, null, 0L, 0, false, 0, 0, ((TypographySet) composer.consume(typography)).title, composer, 390,
                    0, 131066);
            composer.end(false);
         } else {
            composer.startReplaceGroup(1476244309);
            composer.end(false);
         }

         // Closes the row; the dropdown below is emitted inside the header box.
         composer.end(true);
         // Menu visibility follows the remembered expanded state.
         boolean menuExpanded = (Boolean) expanded.getValue();
         Object dismiss = composer.rememberedValue();
         // The dismiss action captures only the expanded state, which is itself remembered, so it
         // is created once and keyed on no parameter.
         if (dismiss == empty) {
            dismiss = new DismissAction(expanded, (byte) 9);
            composer.updateRememberedValue(dismiss);
         }

         // The menu content comes from DetailsMenuContent built from details, extras, onDismiss,
         // footer and expanded, remembered under a fixed key.
         DropdownMenus.menu(menuExpanded, (Lambda0) dismiss, null, 0L, null, null, null, 0L, 0.0F,
                 ComposableLambdas.remember(106927276, new DetailsMenuContent(details, extras, onDismiss, footer, expanded), composer), composer, 48);
         // Closes the header box.
         composer.end(true);
         // A blank subtitle is left out; otherwise it is drawn in the caption style, white at 70%
         // alpha, with $dirty >> 3 & 14 moving the subtitle bits 16/32 down to 2/4.
         if (!StringChecks.isBlank(subtitle)) {
            composer.startReplaceGroup(-586087039);
            Texts.text(subtitle, null, ColorValue.withAlpha(0.7F, white), 0L, 0L, null, 0L, 2, false, 1, 0, ((TypographySet) composer.consume(typography)).caption, composer,
                    $dirty >> 3 & 14 | 384, 24960, 110586);
            composer.end(false);
         } else {
            composer.startReplaceGroup(-585817525);
            composer.end(false);
         }

         // Closes the column.
         composer.end(true);
         // Closes the outer card box.
         composer.end(true);
      } else {
         composer.skipToGroupEnd();
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new DetailsCardRestartLambda(title, subtitle, status, details, footer, extras, onDismiss, onAction, modifier, $changed);
      }

   }

   /**
    * Works the same way as drawCameraIcon for the history glyph, using IconDrawLambda byte 6 and
    * restart byte 2.
    */
   public static final void drawHistoryIcon(long tint, ComposeContext composer, int $changed) {
      composer.startRestartGroup(-1098245997);
      int $dirty;
      if (($changed & 6) == 0) {
         $dirty = (composer.changedLong(tint) ? 4 : 2) | $changed;
      } else {
         $dirty = $changed;
      }

      if (composer.shouldExecute($dirty & 1, ($dirty & 3) != 2)) {
         UiModifier iconModifier = Sizes.size(BaseModifier.INSTANCE, 24.0F);
         boolean tintChanged = ($dirty & 14) == 4;
         Object drawBlock = composer.rememberedValue();
         if (tintChanged || drawBlock == SlotDefaults.EMPTY) {
            drawBlock = new IconDrawLambda(tint, (byte) 6);
            composer.updateRememberedValue(drawBlock);
         }
         CanvasDrawing.draw(6, (Lambda1) drawBlock, composer, iconModifier);
      } else {
         composer.skipToGroupEnd();
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new IconRestartLambda(tint, $changed, (byte) 2);
      }

   }

   /**
    * Works the same way as drawCameraIcon for the settings glyph, using IconDrawLambda byte 5 and
    * restart byte 1.
    */
   public static final void drawSettingsIcon(long tint, ComposeContext composer, int $changed) {
      composer.startRestartGroup(1735987126);
      int $dirty;
      if (($changed & 6) == 0) {
         $dirty = (composer.changedLong(tint) ? 4 : 2) | $changed;
      } else {
         $dirty = $changed;
      }

      if (composer.shouldExecute($dirty & 1, ($dirty & 3) != 2)) {
         UiModifier iconModifier = Sizes.size(BaseModifier.INSTANCE, 24.0F);
         boolean tintChanged = ($dirty & 14) == 4;
         Object drawBlock = composer.rememberedValue();
         if (tintChanged || drawBlock == SlotDefaults.EMPTY) {
            drawBlock = new IconDrawLambda(tint, (byte) 5);
            composer.updateRememberedValue(drawBlock);
         }
         CanvasDrawing.draw(6, (Lambda1) drawBlock, composer, iconModifier);
      } else {
         composer.skipToGroupEnd();
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new IconRestartLambda(tint, $changed, (byte) 1);
      }

   }

   /**
    * Shows PanelContent for the result while the result is non-null, sliding and fading in, and
    * slides and fades it out when the result becomes null.
    */
   public static final void AnimatedPanel(ScanResult result, Lambda0 onClick, UiModifier modifier, ComposeContext composer, int $changed) {
      composer.startRestartGroup(-319508093);
      int $dirty = $changed | (composer.changed(result) ? 4 : 2) | (composer.changedInstance(onClick) ? 32 : 16)
              | (composer.changed(modifier) ? 256 : 128);

      if (composer.shouldExecute($dirty & 1, ($dirty & 147) != 146)) {
         // Visibility rests only on result being non-null; PanelContent is built with the current
         // result, which can be null.
         boolean visible = result != null;
         // The enter and exit slides each get their own remembered TaggedFunction, created on the
         // first pass and reused afterwards.
         Object enterOffset = composer.rememberedValue();
         EmptySlot empty = SlotDefaults.EMPTY;
         if (enterOffset == empty) {
            enterOffset = new TaggedFunction((byte) 21);
            composer.updateRememberedValue(enterOffset);
         }

         Lambda1 enterTrigger = (Lambda1) enterOffset;
         TransitionKey noTransition = TransitionDefaults.NONE;
         Map emptyMap = EmptyCollections.MAP;
         // The enter transition is a slide driven by enterTrigger, combined through plus with a
         // fade that starts from alpha 0.
         MotionSpec enterSlideSpec = AnimationSpecs.spring(0.0F, 400.0F, new OffsetThreshold(4294967297L), 1);
         SlideOffsetLambda enterSlide = new SlideOffsetLambda(enterTrigger, (byte) 0);
         EnterSpec slideIn = new EnterSpec(new TransitionData(null, new SlideData(enterSlide, enterSlideSpec), null, null, 125));
         MotionSpec enterAlpha = AnimationSpecs.spring(0.0F, 400.0F, null, 5);
         EnterSpec enter = slideIn.plus(new EnterSpec(new TransitionData(new FadeData(0.0F, enterAlpha), null, null, null, 126)));
         Object exitOffset = composer.rememberedValue();
         if (exitOffset == empty) {
            exitOffset = new TaggedFunction((byte) 21);
            composer.updateRememberedValue(exitOffset);
         }

         Lambda1 exitTrigger = (Lambda1) exitOffset;
         // The exit transition mirrors the enter one with its own spring specs, using
         // SlideOffsetLambda with byte 1 instead of 0.
         MotionSpec exitSlideSpec = AnimationSpecs.spring(0.0F, 400.0F, new OffsetThreshold(4294967297L), 1);
         SlideOffsetLambda exitSlide = new SlideOffsetLambda(exitTrigger, (byte) 1);
         ExitSpec slideOut = new ExitSpec(new TransitionData(null, new SlideData(exitSlide, exitSlideSpec), null, null, 125));
         MotionSpec exitAlpha = AnimationSpecs.spring(0.0F, 400.0F, null, 5);
         // $dirty >> 3 & 112 moves the modifier bits 128/256 down to 16/32, matching the
         // modifier's place as the second argument of animatedVisibility.
         VisibilityAnimations.animatedVisibility(visible, modifier, enter, slideOut.plus(new ExitSpec(new TransitionData(new FadeData(0.0F, exitAlpha), null, null, null, 126))), null,
                 ComposableLambdas.remember(835722155, new PanelContent(result, onClick, (byte) 2), composer), composer, $dirty >> 3 & 112 | 200064);
      } else {
         composer.skipToGroupEnd();
      }

      RestartHandle scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new PanelRestartLambda(result, onClick, modifier, $changed, (byte) 7);
      }

   }
}
