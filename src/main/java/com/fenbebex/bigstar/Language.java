/*
 * Holds every user-facing string of the app as two-element arrays, English at index 0 and French
 * at index 1, and resolves each one into a matching sNText field by indexing with lang. Screens
 * such as LoginActivity read only the resolved sNText fields, so the displayed language is fixed
 * once, when the class is first initialized. The raw arrays stay public, so either translation can
 * still be read directly, for example s7[0] or s7[1].
 */
package com.fenbebex.bigstar;

/**
 * Every key follows the same pairing: an array sN holding the two translations and an sNText field
 * set to sN[lang]. Adding a string means adding both, with English first and French second.
 */
public class Language {

    /**
     * Selects the translation index for every sNText field below. Static fields initialize in
     * textual order, so this declaration has to stay above the first sNText; if it were moved
     * below, the arrays would be indexed while lang still held its default of 0. Only 0 and 1 are
     * valid: any other value makes the first sN[lang] throw ArrayIndexOutOfBoundsException, which
     * surfaces as ExceptionInInitializerError on the first use of Language. Assigning lang at run
     * time leaves the already computed sNText fields unchanged.
     */
    public static int lang = 1; //0:English, 1:French

    public static String[] s = {"View Menu", "Placer Une Commande"};
    /**
     * Resolved once, during class initialization; with lang = 1 this is s[1], "Placer Une
     * Commande".
     */
    public static String sText = s[lang];

    public static String[] s1 = {"Home", "Accueil"};
    public static String s1Text = s1[lang];

    public static String[] s2 = {"About", "A Propos"};
    public static String s2Text = s2[lang];

    public static String[] s3 = {"Promotions", "Promotions"};
    public static String s3Text = s3[lang];

    public static String[] s4 = {"My Account", "Mon Compte"};
    public static String s4Text = s4[lang];

    public static String[] s5 = {"Add to Order", "Ajouter à la Commande"};
    public static String s5Text = s5[lang];

    public static String[] s6 = {"Restaurant is currently closed or not accepting online orders at this time.", "Nous sommes fermes"};
    public static String s6Text = s6[lang];

    public static String[] s7 = {"Missing required options", "Certaines options requises manquent"};
    public static String s7Text = s7[lang];

    /**
     * The leading space lets this text follow another word directly, producing one sentence when
     * concatenated after a name.
     */
    public static String[] s8 = {" was added to your order", " a ete ajoute a votre commande"};
    public static String s8Text = s8[lang];

    public static String[] s9 = {"Item Added", "Ajoute"};
    public static String s9Text = s9[lang];

    public static String[] s10 = {"You do not have any items in your order.", "Ajoutez un article à votre commande avant de continuer"};
    public static String s10Text = s10[lang];

    public static String[] s11 = {"Order Review", "Révision de la Commande"};
    public static String s11Text = s11[lang];

    public static String[] s12 = {"Continue", "Continuer"};
    public static String s12Text = s12[lang];

    public static String[] s13 = {"Is this order for delivery or pickup?", "Est-ce une commande de livraison ou Vous passez prendre?"};
    public static String s13Text = s13[lang];

    public static String[] s14 = {"Account", "Compte"};
    public static String s14Text = s14[lang];

    /**
     * s15 and s16 label the password field and login button in LoginActivity; s66 carries the same
     * English text as s15 but is a separate key, so editing one leaves the other as it is.
     */
    public static String[]s15 = {"Password", "Mot de Passe"};
    public static String s15Text = s15[lang];

    public static String[]s16 = {"Login", "Se Connecter"};
    public static String s16Text = s16[lang];

    public static String[]s17= {"Create Account", "Creer un Compte"};
    public static String s17Text = s17[lang];

    public static String[]s18= {"Or", "Ou"};
    public static String s18Text = s18[lang];

    /**
     * LoginActivity shows this text alone when the response has an empty first name, and as a
     * prefix to the exception text when the response cannot be parsed.
     */
    public static String[]s19= {"Incorrect email and password combinaison.", "L'addresse email ou le mot de passe est incorrecte"};
    public static String s19Text = s19[lang];

    /**
     * LoginActivity builds the greeting as s20Text + " " + first name + "!", for example
     * "Bienvenue " followed by the name and "!".
     */
    public static String[]s20= {"Welcome back", "Bienvenue"};
    public static String s20Text = s20[lang];

    /**
     * s17, s21 and s61 share the English text "Create Account" but differ in French, so each key
     * must be edited on its own.
     */
    public static String[]s21= {"Create Account", "Créer un Compte"};
    public static String s21Text = s21[lang];

    public static String[]s22= {"Please enter a valid email address", "L'addresse email n'est pas valide"};
    public static String s22Text = s22[lang];

    public static String[]s23= {"Passwords do not match.", "Les mots de passe sont différents"};
    public static String s23Text = s23[lang];

    public static String[]s24= {"All fields are required", "Tous les champs sont obligatoires"};
    public static String s24Text = s24[lang];

    public static String[]s25= {"New account was created successfully", "Votre nouveau compte a été créé avec succès"};
    public static String s25Text = s25[lang];

    /**
     * s26 and s27 form a pair around an error detail: s26Text + detail + s27Text gives "Account
     * was not created due to an error ( detail). Verify your entries and try again.", which is why
     * this text ends with "( " and the next one starts with ")".
     */
    public static String[]s26= {"Account was not created due to an error ( ", "Votre compte n'a pas été créé à cause d'une erreur ( "};
    public static String s26Text = s26[lang];

    public static String[]s27= {"). Verify your entries and try again.", ") Prière de verifier vos entrées"};
    public static String s27Text = s27[lang];

    public static String[]s28= {"No Events", "Pas de promotion"};
    public static String s28Text = s28[lang];

    public static String[]s29= {"There are currently no ongoing Promotions/Events. We will keep you updated as soon as we start one.", "Il n'y a actuellement aucune promotion en cours. Nous vous tiendrons au courant dès que nous en aurons une"};
    public static String s29Text = s29[lang];

    public static String[]s30= {"An orror occured while trying to load events/promotions", "An orror occured while trying to load events/promotions (French)"};
    public static String s30Text = s30[lang];

    public static String[]s31= {"granGoud Balance", "Balance granGoud"};
    public static String s31Text = s31[lang];

    public static String[]s32= {"Payment", "Paiement"};
    public static String s32Text = s32[lang];

    public static String[]s33= {"Checking Balance...", "Checking Balance...(French)"};
    public static String s33Text = s33[lang];

    public static String[]s34= {"Insufficient granGoud balance. Please recharge your account at the restauant.", "La balance de votre compte granGoud est insuffisante. Veuillez recharger votre compte au restaurant."};
    public static String s34Text = s34[lang];

    public static String[]s35= {"Select Delivery Area", "Zones de livraison"};
    public static String s35Text = s35[lang];

    public static String[]s36= {"Checkout", "Commande"};
    public static String s36Text = s36[lang];

    public static String[]s37= {"Insufficient funds", "Balance Insuffisante"};
    public static String s37Text = s37[lang];

    public static String[]s38= {"Waiting on restaurant to accept the order...", "Waiting on restaurant to accept the order...(French)"};
    public static String s38Text = s38[lang];

    public static String[]s39= {"Confirm phone number", "Confirmer votre numero de telephone"};
    public static String s39Text = s39[lang];

    public static String[]s40= {"Confirm", "Confirmer"};
    public static String s40Text = s40[lang];

    public static String[]s41= {"Delivery Address or Directions:", "Adresse de Livraison"};
    public static String s41Text = s41[lang];

    public static String[]s42= {"Please enter a delivery address", "Prière de confirmer votre adresse de livraison"};
    public static String s42Text = s42[lang];

    public static String[]s43= {"Ready to Submit", "Prêt à soumettre votre commande?"};
    public static String s43Text = s43[lang];

    public static String[]s44= {"Submit order to restaurant?", "Placer la Commande?"};
    public static String s44Text = s44[lang];

    public static String[]s45= {"SUBMIT ORDER", "Placer la Commande"};
    public static String s45Text = s45[lang];

    public static String[]s46= {"Sending order to restaurant...", "Commande en voie de traitement..."};
    public static String s46Text = s46[lang];

    public static String[]s47= {"Order was accepted by restaurant", "Votre commande a été acceptée!"};
    public static String s47Text = s47[lang];

    public static String[]s48= {"Errror while submiting the order.", "Une erreur est survenue en passant la commande"};
    public static String s48Text = s48[lang];

    public static String[]s49= {"Options and Sides", "Détails (au choix)"};
    public static String s49Text = s49[lang];

    public static String[]s50= {"Subtotal", "Total avant Frais"};
    public static String s50Text = s50[lang];

    public static String[]s51= {"Service Fee", "Frais de service"};
    public static String s51Text = s51[lang];

    public static String[]s52= {"Tax", "Taxe"};
    public static String s52Text = s52[lang];

    public static String[]s53= {"Delivery Fee", "Frais de Livraison"};
    public static String s53Text = s53[lang];

    public static String[]s54= {"Delivery/Pickup ", "Livraison/À Emboiter"};
    public static String s54Text = s54[lang];

    public static String[]s55= {"Payment Method", "Méthode de paiement:"};
    public static String s55Text = s55[lang];

    public static String[]s56= {"Cancel", "Annuler"};
    public static String s56Text = s56[lang];

    public static String[]s57= {"View Past Orders", "Commandes Passées"};
    public static String s57Text = s57[lang];

    public static String[]s58= {"You do not have any past order.", "Vous n'avez pas encore placé de commande"};
    public static String s58Text = s58[lang];

    public static String[]s59= {"Logout?", "Deconnexion?"};
    public static String s59Text = s59[lang];

    public static String[]s60= {"Are you sure you want to logout?", "Voulez-vous vous deconnecter?"};
    public static String s60Text = s60[lang];

    public static String[]s61= {"Create Account", "Creer votre Compte"};
    public static String s61Text = s61[lang];

    public static String[]s62= {"First Name", "Prenom"};
    public static String s62Text = s62[lang];

    public static String[]s63= {"Last Name", "Nom"};
    public static String s63Text = s63[lang];

    public static String[]s64= {"Email", "Adresse email"};
    public static String s64Text = s64[lang];

    public static String[]s65= {"Phone", "Telephone"};
    public static String s65Text = s65[lang];

    public static String[]s66= {"Password", "Mot de passe"};
    public static String s66Text = s66[lang];

    public static String[]s67= {"Comfirm Password", "Confirmer votre mot de passe"};
    public static String s67Text = s67[lang];

    public static String[]s68= {"Order successfully placed. Waiting to be processed...", "Commande passée avec succès. En attente de traitement au restaurant..."};
    public static String s68Text = s68[lang];

    public static String[]s69= {"Your order was accepted! Thank you for using our mobile ordering system", "Votre commande a été acceptée! Merci d'avoir utilisé notre système mobile"};
    public static String s69Text = s69[lang];

    public static String[]s70= {"Your order went through. Please go to 'My Account' -> 'Track Order' to view your order status.", "Votre commande a été passée. Allez sur 'Mon Compte' -> 'Track Order' pour suivre sa progression."};
    public static String s70Text = s70[lang];

    public static String[]s71= {"Order Placed", "Commande Placee"};
    public static String s71Text = s71[lang];

    public static String[]s72= {"Loading...", "Chargement..."};
    public static String s72Text = s72[lang];

    public static String[]s73= {"Account Recharged", "Compte Recharge"};
    public static String s73Text = s73[lang];

    /**
     * The leading space lets this text follow an amount directly, like s8.
     */
    public static String[]s74= {" was added to your granGoud account", " a ete ajoute a votre compte granGoud"};
    public static String s74Text = s74[lang];

    /**
     * Each element is built from literal pieces joined with +, which Java folds into one constant
     * string, so the array still has exactly two elements and s75[lang] works like the others.
     */
    public static String[]s75= {
            "granGoud is an electronic prepayment system. You can use granGoud to pay for your orders. Recharge your granGoud account with your " +
                    "granGoud badge at each restaurant.",

            "granGoud est un système electronique de prépaiment pour vos commandes. Vous pouvez recharger votre compte granGoud 5 Coins en personne au restaurant " +
            "et utiliser vos granGouds sur l'application."

    };
    public static String s75Text = s75[lang];

    public static String[]s76= {"Your granGoud Balance is", "Votre balance granGoud est de"};
    public static String s76Text = s76[lang];

    public static String[]s77= {"No Orders", "Pas de commandes"};
    public static String s77Text = s77[lang];

    public static String[]s78= {
            "You haven't placed any orders yet. After placing an order, you can track its progress here.",
            "Vous n'avez pas encore passé de commade. Après avoir passé une commande, vous pourrez suivre son évolution ici."

};
    public static String s78Text = s78[lang];

    public static String[]s79= {"Required", "Requis"};
    public static String s79Text = s79[lang];

    /**
     * Used as a prefix to a number: "Order #" + 42 gives "Order #42".
     */
    public static String[]s80= {"Order #", "Commande #"};
    public static String s80Text = s80[lang];

    /**
     * The keys jump from s80 to s95. s95 shares its English text with s71, and s96 shares its
     * English text with s70, but their French texts differ, so choosing one key over the other
     * changes only the French output.
     */
    public static String[]s95= {"Order Placed", "Commande Passée avec Succès"};
    public static String s95Text = s95[lang];

    public static String[]s96= {
            "Your order went through. Please go to 'My Account' -> 'Track Order' to view your order status.",
            "Votre commande a été placé avec succès. Merci d'avoir utilisé notre système de commande en ligne."
    };
    public static String s96Text = s96[lang];

}
