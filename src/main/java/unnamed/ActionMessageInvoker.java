/*
 * Picks one button label by a numeric kind and draws it through Texts.text, acting as a
 * three-argument Kotlin function. The one invoke method switches on the kind byte fixed at
 * construction. It casts its untyped arguments to a ContentScope, a Composer and an Integer of
 * flags, then asks the Composer through shouldExecute whether to draw. On yes it looks up the
 * label in the shared Strings with StringKeys.DEFAULT and passes it to Texts.text, with an
 * optional color or typography and a matching final int. On no it calls skipToGroupEnd, and either
 * way the branch ends with Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

// Renders the label of an action button; the kind selects which label and style are used.
public final class ActionMessageInvoker implements Function3 {

    /**
     * Set once in the constructor and never changed. Values 0 to 28 select a specific case. Any
     * other byte value, including negative ones, reaches the default case.
     */
    public final byte kind;
    /**
     * The only source of label text: each case calls get on it with exactly one key and
     * StringKeys.DEFAULT. A null value fails with NullPointerException inside invoke, at getClass
     * or at get, and never here.
     */
    public final Strings strings;

    /**
     * Takes the Strings before the kind, the reverse of the field order. Nothing is checked here,
     * so bad arguments surface only when invoke runs.
     */
    public ActionMessageInvoker(Strings strings, byte kind) {
        this.kind = kind;
        this.strings = strings;
    }

    /**
     * Arguments arrive as receiver, composer, flags. A wrong type in any slot fails at its cast
     * with ClassCastException. A null flags argument fails with NullPointerException when it is
     * unboxed to int.
     */
    @Override
    public final Object invoke(Object receiverArg, Object scopeArg, Object flagsArg) {
        // Every case has the same body shape. They differ only in the string key, the color in the
        // third argument of Texts.text, the style in the twelfth argument and the final int. A
        // change to the shared shape must therefore be repeated in all thirty branches.
        switch (this.kind) {
            case 0: {
                // The receiver is cast only so that getClass can reject null. No case uses it for
                // anything else.
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                // Unboxes the flags Integer; only its bits 0 and 4 are read below.
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                // Throws NullPointerException for a null receiver, even though the value is
                // otherwise unused.
                msg.getClass();
                // The first argument is bit 0 alone. The second argument is false only when bit 4
                // is set and bit 0 is clear. For flags 16, 16 & 0x11 = 16, giving false. Flags 17
                // and flags 0 give 17 and 0, both true.
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // Rejects a null Strings before get. Cases that leave this out still fail with
                    // NullPointerException, at the get call itself.
                    strings.getClass();
                    // Here 0L goes in the color slot, null in the style slot and 262142 last.
                    // Kinds that supply a style use 131070 instead, and kinds that supply a color
                    // use 262138.
                    Texts.text(strings.get("common.done", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    // No label is drawn when scope.shouldExecute declines. Unit.INSTANCE is returned on both paths.
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 1: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // Passes the value read through scope.consume(TypographyLocal.LOCAL) instead of null. Every call
                    // that does so uses 131070, which is 262142 − 131072.
                    Texts.text(strings.get("qrDisplay.continueScanning", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, ((Typography) scope.consume(TypographyLocal.LOCAL)).labelLarge, scope, 0, 0, 131070);
                } else {
                    // On this path nothing is read from strings, so no key is looked up at all.
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Same as kind 0. Kinds 0, 2, 18 and 23 all draw common.done with no color, no style
            // and 262142.
            case 2: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("common.done", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 3: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    // Passes AppColors.SECONDARY_TEXT instead of 0L. Every call that supplies an AppColors value here uses
                    // 262138, which is 262142 − 4, so keep the argument and the last value in
                    // step.
                    Texts.text(strings.get("pin.forgot", StringKeys.DEFAULT), null, AppColors.SECONDARY_TEXT, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262138);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 4: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    // Same shape as kind 3, but with AppColors.DESTRUCTIVE.
                    Texts.text(strings.get("pin.forgotConfirm", StringKeys.DEFAULT), null, AppColors.DESTRUCTIVE, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262138);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Kinds 5, 24, 25 and 27 draw form.cancel with exactly these arguments. Kind 8 uses
            // the same key with a secondary text color and 262138.
            case 5: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("form.cancel", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Kinds 6 and 28 share the key scannerMenu.save. Only kind 6 applies the labelLarge
            // style with 131070; kind 28 passes null and 262142.
            case 6: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // The typography is read through scope.consume while drawing, so it comes from
                    // the Composer passed in, not from a field. The cast throws ClassCastException
                    // if consume returns anything other than a Typography.
                    Texts.text(strings.get("scannerMenu.save", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, ((Typography) scope.consume(TypographyLocal.LOCAL)).labelLarge, scope, 0, 0, 131070);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Kind 7 is the only common.continue label. It uses the same labelLarge style and
            // 131070 as kinds 1, 6, 19, 20 and 22.
            case 7: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    Texts.text(strings.get("common.continue", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, ((Typography) scope.consume(TypographyLocal.LOCAL)).labelLarge, scope, 0, 0, 131070);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 8: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // Unlike the other "form.cancel" kinds, this one passes AppColors.SECONDARY_TEXT.
                    Texts.text(strings.get("form.cancel", StringKeys.DEFAULT), null, AppColors.SECONDARY_TEXT, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262138);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Kinds 9, 10, 12, 13, 14 and 15 each draw their own key with no color, no style and
            // 262142: common.close, pin.change, pin.set, settings.history, settings.createPass and
            // settings.pairAnother.
            case 9: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("common.close", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 10: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("pin.change", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 11: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    // AppColors.DESTRUCTIVE is also used for "settings.clear" (kinds 16 and 17) and
                    // "scannerMenu.remove" (kind 26).
                    Texts.text(strings.get("pin.clear", StringKeys.DEFAULT), null, AppColors.DESTRUCTIVE, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262138);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 12: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("pin.set", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 13: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("settings.history", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 14: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("settings.createPass", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 15: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("settings.pairAnother", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Kinds 16 and 17 have identical bodies: settings.clear in AppColors.DESTRUCTIVE with
            // 262138.
            case 16: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("settings.clear", StringKeys.DEFAULT), null, AppColors.DESTRUCTIVE, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262138);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 17: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("settings.clear", StringKeys.DEFAULT), null, AppColors.DESTRUCTIVE, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262138);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 18: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("common.done", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Kinds 19 and 20 have identical bodies: pairing.connect in the labelLarge style with
            // 131070.
            case 19: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    Texts.text(strings.get("pairing.connect", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, ((Typography) scope.consume(TypographyLocal.LOCAL)).labelLarge, scope, 0, 0, 131070);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 20: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    Texts.text(strings.get("pairing.connect", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, ((Typography) scope.consume(TypographyLocal.LOCAL)).labelLarge, scope, 0, 0, 131070);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 21: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // Passes AppColors.SECONDARY_TEXT, like kinds 3 and 8.
                    Texts.text(strings.get("scan.settings", StringKeys.DEFAULT), null, AppColors.SECONDARY_TEXT, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262138);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Kind 22 is the only pairing.scanCode label. It takes the labelLarge style, so it
            // pairs with 131070 like kinds 19 and 20.
            case 22: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    Texts.text(strings.get("pairing.scanCode", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, ((Typography) scope.consume(TypographyLocal.LOCAL)).labelLarge, scope, 0, 0, 131070);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 23: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("common.done", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 24: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("form.cancel", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 25: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    Texts.text(strings.get("form.cancel", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Kind 26 is destructive like kinds 4, 11, 16 and 17. Unlike them, it skips
            // strings.getClass and relies on get to fail for a null Strings.
            case 26: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    Texts.text(strings.get("scannerMenu.remove", StringKeys.DEFAULT), null, AppColors.DESTRUCTIVE, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262138);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            case 27: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    Texts.text(strings.get("form.cancel", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Kind 28 draws the same key as kind 6 but without the labelLarge style.
            case 28: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    Texts.text(strings.get("scannerMenu.save", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Reached for every kind outside 0 to 28, for example 29 or -1. It draws update.later,
            // so an unexpected kind shows this label instead of failing.
            default: {
                ContentScope msg = (ContentScope) receiverArg;
                Composer scope = (Composer) scopeArg;
                int flags = (Integer) flagsArg;

                Strings strings = this.strings;
                msg.getClass();
                if (scope.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    strings.getClass();
                    Texts.text(strings.get("update.later", StringKeys.DEFAULT), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, scope, 0, 0, 262142);
                } else {
                    scope.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }
        }
    }
}
